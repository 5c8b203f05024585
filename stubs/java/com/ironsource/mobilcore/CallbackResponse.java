package com.ironsource.mobilcore;

/** Stand-in for MobileCore's callback: told when the offer wall closes. */
public interface CallbackResponse {
	enum TYPE {
		OFFERWALL_CLOSED
	}

	void onConfirmation(TYPE type);
}
