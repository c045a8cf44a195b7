// Stand-in for the Adam ad SDK's installation id: a random UUID kept in the file "INSTALLATION".
package net.daum.adam.common.report.impl;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public final class InstallationIdProvider {
	private static final String FILE_NAME = "INSTALLATION";

	private InstallationIdProvider() {
	}

	public static synchronized String getInstallationId(Context context) {
		File file = new File(context.getFilesDir(), FILE_NAME);
		try {
			if (!file.exists()) {
				Files.write(file.toPath(), UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
			}
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
