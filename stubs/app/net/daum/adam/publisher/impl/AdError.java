// Stand-in for the Adam ad SDK's error type, handed to OnAdFailedListener.
package net.daum.adam.publisher.impl;

public enum AdError {
	NO_AD_SERVER
}
