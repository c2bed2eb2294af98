// Replacement for XG push's local message (not served): title, content, date yyyyMMdd, hour HH
// and minute mm of a local notification.
package com.tencent.android.tpush;

public class XGLocalMessage {
	String title, content, date, hour, min;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public void setMin(String min) {
		this.min = min;
	}
}
