/*
 * Wraps a twitter4j Status with two local flags, selected and starred, which both start false. It
 * implements Serializable, so serializing it also writes the wrapped Status.
 */
package com.pelvarel.venueiq.models.twitter;

import java.io.Serializable;

import twitter4j.Status;

public class SelectableStatus implements Serializable {

	private Status status;
	private boolean selected;
	private boolean starred;

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getStarred() {
		return starred;
	}

	public void setStarred(boolean starred) {
		this.starred = starred;
	}

	/**
	 * The only constructor. The status is set here and has no setter afterwards.
	 */
	public SelectableStatus(Status status) {
		this.status = status;
	}

	public Status getStatus() {
		return status;
	}

}
