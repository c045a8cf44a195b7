/*
 * Reports a push registration id to the server: sendURL starts a background thread that POSTs
 * push_id and table=COLOR as an EUC-KR form body and prints the reply. send clears threadSW both
 * after a reply and after any exception, so the loop in sendURL makes a single attempt.
 */
package com.jaldenix.colormatch;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpURL {

	String R_ID;
	String APP_ID = "COLOR";
	
	public HttpURL(String Reg) {
		this.R_ID = Reg;
	}

	/**
	 * Loop flag shared by the sender thread and send; send clears it when it finishes.
	 */
	private boolean threadSW = false;
	public void sendURL() {
		threadSW = true;
		Thread m_thread = new Thread(new Runnable() {
			public void run() {
				try {

					while (threadSW) {
						send();
					}
				} catch (Exception e) {
				}
			}
		});
		m_thread.start();
	}

	public void send() {

		HttpURLConnection huc = null;
		try {
			URL url = new URL(
					"http://" + Server.HOST + "/push_database/insertPush.php?");
			huc = (HttpURLConnection) url.openConnection();
			huc.setDefaultUseCaches(false);
			huc.setDoInput(true);
			huc.setDoOutput(true);
			huc.setRequestMethod("POST");

		
			StringBuffer sb = new StringBuffer();

			sb.append("push_id").append("=").append(R_ID).append("&");
			sb.append("table").append("=").append(APP_ID);

			PrintWriter pw = new PrintWriter(new OutputStreamWriter(
					huc.getOutputStream(), "EUC-KR"));

			pw.write(sb.toString());
			pw.flush();

			BufferedReader bf = new BufferedReader(new InputStreamReader(
					huc.getInputStream(), "EUC-KR"));
			StringBuilder buff = new StringBuilder();

			// Reads the whole reply line by line, dropping line breaks; it is only printed.
			while (true) {
				String line = bf.readLine();
				if (line == null) {
					break;
				} else {
					buff.append(line);
				}
			}
			System.out.println("Respone :" + buff);
			threadSW = false;

		} catch (Exception e) {
			threadSW = false;
			e.printStackTrace();
		} finally {
			// Closes the writer's and the reader's streams with the connection.
			if (huc != null) huc.disconnect();
		}
	}

}
