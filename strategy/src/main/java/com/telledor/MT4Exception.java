/*
 * Unchecked base exception for failed terminal calls. forCode turns an error code and a function
 * name into the matching subclass, so a caller can catch one specific failure, or MT4Exception to
 * catch them all.
 */
package com.telledor;

public class MT4Exception extends RuntimeException {
	/**
	 * The field is private, so only forCode sets it. getMessage returns it instead of the
	 * Throwable message, so an instance built with new has a null message.
	 */
	private String message;

	@Override
	public String getMessage() {
		return message;
	}

	public static MT4Exception forCode(int code, String function) {
		// Codes missing from the switch, such as 7 or 137, fall through to default and give a
		// plain MT4Exception; MT4ServiceTest expects exactly that class from objectType.
		MT4Exception exception = switch (code) {
		case 1 -> new ErrNoResult();
		case 2 -> new ErrCommonError();
		case 3 -> new ErrInvalidTradeParameters();
		case 4 -> new ErrServerBusy();
		case 5 -> new ErrOldVersion();
		case 6 -> new ErrNoConnection();
		case 8 -> new ErrTooFrequentRequests();
		case 64 -> new ErrAccountDisabled();
		case 65 -> new ErrInvalidAccount();
		case 128 -> new ErrTradeTimeout();
		case 129 -> new ErrInvalidPrice();
		case 130 -> new ErrInvalidStops();
		case 131 -> new ErrInvalidTradeVolume();
		case 132 -> new ErrMarketClosed();
		case 133 -> new ErrTradeDisabled();
		case 134 -> new ErrNotEnoughMoney();
		case 135 -> new ErrPriceChanged();
		case 136 -> new ErrOffQuotes();
		case 138 -> new ErrRequote();
		case 139 -> new ErrOrderLocked();
		case 140 -> new ErrLongPositionsOnlyAllowed();
		case 141 -> new ErrTooManyRequests();
		case 142 -> new ErrTradeTimeout2();
		case 143 -> new ErrTradeTimeout3();
		case 144 -> new ErrTradeTimeout4();
		case 145 -> new ErrTradeModifyDenied();
		case 146 -> new ErrTradeContextBusy();
		case 147 -> new ErrTradeExpirationDenied();
		case 148 -> new ErrTradeTooManyOrders();
		case 4051 -> new ErrInvalidFunctionParamvalue();
		case 4054 -> new ErrIncorrectSeriesarrayUsing();
		case 4055 -> new ErrCustomIndicatorError();
		case 4062 -> new ErrStringParameterExpected();
		case 4063 -> new ErrIntegerParameterExpected();
		case 4066 -> new ErrHistoryWillUpdated();
		case 4105 -> new ErrNoOrderSelected();
		case 4106 -> new ErrUnknownSymbol();
		case 4107 -> new ErrInvalidPriceParam();
		case 4108 -> new ErrInvalidTicket();
		case 4109 -> new ErrTradeNotAllowed();
		case 4110 -> new ErrLongsNotAllowed();
		case 4111 -> new ErrShortsNotAllowed();
		default -> new MT4Exception();
		};
		// For example, forCode(4106, "iClose") gives an ErrUnknownSymbol whose message is "iClose
		// failed with MQL4 error 4106".
		exception.message = function + " failed with MQL4 error " + code;
		return exception;
	}
}
