// Stand-in for the outside payment (operator billing) service that Loader.buy hands every purchase to.
// The real service is not rebuilt: this one charges nothing and answers "not paid". No start, setting, date or key
// changes that; only a test's own call to setPaid(true) makes it answer "paid".
public final class PaymentService {
	private static boolean paid = false;

	// For tests only: makes every following purchase answer "paid" (true) or "not paid" (false)
	public static void setPaid(boolean value) {
		paid = value;
	}

	// Asks for the purchase of an item at a price; true = paid
	public static boolean pay(byte item, int price) {
		return paid;
	}
}
