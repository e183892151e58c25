/*
 * Lists user-log behaviour types, each with a numeric code. It also maps events to action strings:
 * start to "1", click to "2" and end or complete to "3". Any other value maps to null.
 */
package com.letv.adlib.model.ad.types;

/**
 * 播放行为类型
 */
public enum UserLogType {
	ACSuccess(1),
	ACFail(2), 
	AslbSuccess(3), 
	AslbFail(4),
	EventStart(5),
	EventEnd(6),
	EventClicked(7),
	TrackError(100);
	private int _value;

	private UserLogType(int Value) {
		this._value = Value;
	}

	public int value() {
		return this._value;
	}

	// 获取用户日志定义的播放行为
	public String getUserLogAction() {
		switch (_value) {
		case 5:
			return "1";
		case 6:
			return "3";
		case 7:
			return "2";
		default:
			return null;
		}
	}

	/**
	 * Maps a tracking event name instead of this constant. Unknown names and unlisted types give
	 * null.
	 */
	public String getUserLogAction(String eventName) {
		String action = null;
		TrackingType trackingType = TrackingType.getEnumByName(eventName);
		if (trackingType != null) {
			switch (trackingType) {
			case Impression:
				action = "1";
				break;
			case ClickThrough:
			case ClickTracking:
				action = "2";
				break;
			case Compalete:
				action = "3";
				break;
			default:
				break;
			}
		}
		return action;
	}

	/**
	 * Trims the name before lookup and returns null for null or unknown names. It is an instance
	 * method, so any constant can be used to call it.
	 */
	public UserLogType getEnumFromString(String enumName) {
		if (enumName != null) {
			try {
				return Enum.valueOf(UserLogType.class, enumName.trim());
			} catch (IllegalArgumentException ex) {
				return null;
			}
		}
		return null;
	}

}
