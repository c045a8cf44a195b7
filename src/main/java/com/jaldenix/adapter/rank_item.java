/*
 * Plain holder for one ranking entry, filled through setters: numbers stay 0 and the nickname
 * stays null until set, and the adapter shows rank, nickname and point but not no.
 */
package com.jaldenix.adapter;

/**
 * One entry of the ranking list as the server sends it.
 */
public class rank_item {
	private int no;
	private String nickname;
	private int point;
	private int rank;

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
