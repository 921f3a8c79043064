/*
 * Client for one terminal-server login. connect starts a TcpStrategyRunner with a Login command,
 * and every MQL4-style method then forwards its function name and arguments through call. call
 * picks a runner, sends a UbbArgsMapper command, splits the reply into a status code and a value,
 * and turns any non-zero code into an MT4Exception subclass. callDouble, callInt and callBoolean
 * parse that value, and the Date methods pass seconds through toDate. A successful connect or a
 * setStrategyRunner call must come first, because until then strategyRunner is null.
 */
package com.telledor.jboss;

import com.telledor.ADXIndicatorLines;
import com.telledor.AppliedPrice;
import com.telledor.BandsIndicatorLines;
import com.telledor.Broker;
import com.telledor.GatorMode;
import com.telledor.IchimokuSource;
import com.telledor.MACDIndicatorLines;
import com.telledor.MT4Exception;
import com.telledor.MarketInfo;
import com.telledor.MovingAverageMethod;
import com.telledor.ObjectProperty;
import com.telledor.ObjectType;
import com.telledor.SelectionPool;
import com.telledor.SelectionType;
import com.telledor.Series;
import com.telledor.Timeframe;
import com.telledor.TradeOperation;
import com.telledor.net.TcpStrategyRunner;
import com.telledor.net.UbbArgsMapper;
import com.telledor.strategy.StrategyRunner;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Date;
import java.util.Set;

public class JFXStrategy {
	/**
	 * Functions sent over ordersProcessingChannel when one is set. Names must match the strings
	 * given to call exactly, so OrderSelect and all order getters stay on strategyRunner.
	 */
	private static final Set<String> TRADES = Set.of("OrderSend", "OrderModify", "OrderClose", "OrderCloseBy", "OrderDelete");

	/**
	 * Handles every call that is not diverted as a trade. It is set by connect or
	 * setStrategyRunner and closed by disconnect.
	 */
	private StrategyRunner strategyRunner;
	/**
	 * Optional runner for trades; null means trades share strategyRunner. disconnect closes only
	 * strategyRunner, so this runner's lifetime is up to whoever set it.
	 */
	private StrategyRunner ordersProcessingChannel;
	/**
	 * The login details are stored only after a successful connect and read through the getters;
	 * they stay null until then.
	 */
	private Broker mt4Server;
	private String mt4User;
	private String mt4Password;

	/**
	 * Builds a new runner and starts it with a Login command made from server, user, password and
	 * symbol. The fields are assigned only after start succeeds, so a refused or failed login
	 * leaves any earlier runner and credentials as they were.
	 */
	public void connect(String termServerHost, int termServerPort, Broker mt4Server, String mt4User, String mt4Password, String symbol)
			throws IOException {
		StrategyRunner runner = new TcpStrategyRunner(termServerHost, termServerPort);
		try {
			// A false result from start becomes a checked IOException that names the user and the
			// server.
			if (!runner.start(new UbbArgsMapper("Login", mt4Server, mt4User, mt4Password, symbol).toString(), true))
				throw new IOException("The terminal server refused " + mt4User + " on " + mt4Server.val);
		} catch (UncheckedIOException e) {
			// Unwraps the UncheckedIOException so the caller gets the IOException that connect
			// declares.
			throw e.getCause();
		}
		strategyRunner = runner;
		this.mt4Server = mt4Server;
		this.mt4User = mt4User;
		this.mt4Password = mt4Password;
	}

	/**
	 * Closes the runner but keeps the reference and the credentials. Anything close throws reaches
	 * the caller, as MT4ServiceTest checks with an UncheckedIOException.
	 */
	public void disconnect() {
		strategyRunner.close();
	}

	public Broker getMt4Server() {
		return mt4Server;
	}

	public String getMt4User() {
		return mt4User;
	}

	public String getMt4Password() {
		return mt4Password;
	}

	/**
	 * Replaces the runner without closing the old one. MT4ServiceTest uses it to inject runners
	 * whose close or sends it watches.
	 */
	public void setStrategyRunner(StrategyRunner strategyRunner) {
		this.strategyRunner = strategyRunner;
	}

	/**
	 * Setting null sends trades back through strategyRunner, because call checks this field on
	 * every call.
	 */
	public void setOrdersProcessingChannel(StrategyRunner strategyRunner) {
		ordersProcessingChannel = strategyRunner;
	}

	/**
	 * Reads dTime as seconds since the epoch and truncates to whole milliseconds, so 1.5 becomes
	 * new Date(1500). The long cast makes NaN 0 and clamps infinities to the long range.
	 */
	public Date toDate(double dTime) {
		return new Date((long) (dTime * 1000));
	}

	/**
	 * Each call sends the function and its args as one command. A reply that splits into status
	 * "0" and a value returns that value as a raw string, so callers never see a value from a
	 * failed call. Any other status throws the subclass from forCode. A non-numeric status throws
	 * NumberFormatException, and a reply with only one field throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String call(String function, Object... args) {
		// The runner is chosen again on every call, so changing ordersProcessingChannel takes
		// effect with the next trade.
		StrategyRunner runner = ordersProcessingChannel != null && TRADES.contains(function) ? ordersProcessingChannel : strategyRunner;
		String[] answer = UbbArgsMapper.split(runner.sendCommandGetResult(new UbbArgsMapper(function, args)));
		int code = Integer.parseInt(answer[0]);
		if (code != 0)
			throw MT4Exception.forCode(code, function);
		return answer[1];
	}

	/**
	 * Double.parseDouble reads a value such as "1.0577" as 1.0577; non-numeric text throws
	 * NumberFormatException.
	 */
	private double callDouble(String function, Object... args) {
		return Double.parseDouble(call(function, args));
	}

	/**
	 * Integer.parseInt rejects decimal text, so a value such as "1.0" throws. Functions whose
	 * value can have a fraction belong with callDouble.
	 */
	private int callInt(String function, Object... args) {
		return Integer.parseInt(call(function, args));
	}

	/**
	 * Any non-zero integer, such as "1" or "-1", means true, and "0" means false. Text such as
	 * "true" fails in callInt.
	 */
	private boolean callBoolean(String function, Object... args) {
		return callInt(function, args) != 0;
	}

	/**
	 * Account queries are not in TRADES, so they use strategyRunner even when an orders channel is
	 * set.
	 */
	public double accountBalance() {
		return callDouble("AccountBalance");
	}

	public String accountCompany() {
		return call("AccountCompany");
	}

	public double accountCredit() {
		return callDouble("AccountCredit");
	}

	public String accountCurrency() {
		return call("AccountCurrency");
	}

	public double accountEquity() {
		return callDouble("AccountEquity");
	}

	public double accountFreeMargin() {
		return callDouble("AccountFreeMargin");
	}

	/**
	 * The TradeOperation object itself is passed, not its val; how it is written into the command
	 * is left to UbbArgsMapper.
	 */
	public double accountFreeMarginCheck(String symbol, TradeOperation cmd, double volume) {
		return callDouble("AccountFreeMarginCheck", symbol, cmd, volume);
	}

	public double accountFreeMarginMode() {
		return callDouble("AccountFreeMarginMode");
	}

	public int accountLeverage() {
		return callInt("AccountLeverage");
	}

	public double accountMargin() {
		return callDouble("AccountMargin");
	}

	public String accountName() {
		return call("AccountName");
	}

	public int accountNumber() {
		return callInt("AccountNumber");
	}

	public double accountProfit() {
		return callDouble("AccountProfit");
	}

	public String accountServer() {
		return call("AccountServer");
	}

	public int accountStopoutLevel() {
		return callInt("AccountStopoutLevel");
	}

	public int accountStopoutMode() {
		return callInt("AccountStopoutMode");
	}

	/**
	 * Void wrappers still go through call, so a non-zero status throws even though the value is
	 * dropped.
	 */
	public void alert(String arg) {
		call("Alert", arg);
	}

	public void comment(String comments) {
		call("Comment", comments);
	}

	/**
	 * The clock fields are parsed as int from the reply, not taken from the local clock.
	 */
	public int day() {
		return callInt("Day");
	}

	public int dayOfWeek() {
		return callInt("DayOfWeek");
	}

	public int dayOfYear() {
		return callInt("DayOfYear");
	}

	/**
	 * This is itself a remote call and can throw. MT4ServiceTest expects 4106 from it after an
	 * ErrUnknownSymbol.
	 */
	public int getLastError() {
		return callInt("GetLastError");
	}

	public int getTickCount() {
		return callInt("GetTickCount");
	}

	public void hideTestIndicators(boolean hide) {
		call("HideTestIndicators", hide);
	}

	public int hour() {
		return callInt("Hour");
	}

	/**
	 * Indicator wrappers forward their arguments in the order listed, so reordering parameters
	 * here changes what the terminal receives.
	 */
	public double iAC(String symbol, Timeframe timeframe, int shift) {
		return callDouble("iAC", symbol, timeframe, shift);
	}

	public double iAD(String symbol, Timeframe timeframe, int shift) {
		return callDouble("iAD", symbol, timeframe, shift);
	}

	public double iADX(String symbol, Timeframe timeframe, int period, AppliedPrice appliedPrice, ADXIndicatorLines mode, int shift) {
		return callDouble("iADX", symbol, timeframe, period, appliedPrice, mode, shift);
	}

	public double iAO(String symbol, Timeframe timeframe, int shift) {
		return callDouble("iAO", symbol, timeframe, shift);
	}

	public double iATR(String symbol, Timeframe timeframe, int period, int shift) {
		return callDouble("iATR", symbol, timeframe, period, shift);
	}

	/**
	 * Twelve arguments follow the function name; iGator takes the same list.
	 */
	public double iAlligator(String symbol, Timeframe timeframe, int jawPeriod, int jawShift, int teethPeriod, int teethShift, int lipsPeriod, int lipsShift, MovingAverageMethod maMethod, AppliedPrice appliedPrice, GatorMode mode, int shift) {
		return callDouble("iAlligator", symbol, timeframe, jawPeriod, jawShift, teethPeriod, teethShift, lipsPeriod, lipsShift, maMethod, appliedPrice, mode, shift);
	}

	public double iBWMFI(String symbol, Timeframe timeframe, int shift) {
		return callDouble("iBWMFI", symbol, timeframe, shift);
	}

	public double iBands(String symbol, Timeframe timeframe, int period, int deviation, int bandsShift, AppliedPrice appliedPrice, BandsIndicatorLines mode, int shift) {
		return callDouble("iBands", symbol, timeframe, period, deviation, bandsShift, appliedPrice, mode, shift);
	}

	/**
	 * The Date is passed as an object, while iTime converts its reply from seconds; MT4ServiceTest
	 * relies on the two agreeing.
	 */
	public int iBarShift(String symbol, Timeframe timeframe, Date time, boolean exact) {
		return callInt("iBarShift", symbol, timeframe, time, exact);
	}

	public int iBars(String symbol, Timeframe timeframe) {
		return callInt("iBars", symbol, timeframe);
	}

	public double iBearsPower(String symbol, Timeframe timeframe, int period, AppliedPrice appliedPrice, int shift) {
		return callDouble("iBearsPower", symbol, timeframe, period, appliedPrice, shift);
	}

	public double iBullsPower(String symbol, Timeframe timeframe, int period, AppliedPrice appliedPrice, int shift) {
		return callDouble("iBullsPower", symbol, timeframe, period, appliedPrice, shift);
	}

	public double iCCI(String symbol, Timeframe timeframe, int period, AppliedPrice appliedPrice, int shift) {
		return callDouble("iCCI", symbol, timeframe, period, appliedPrice, shift);
	}

	public double iClose(String symbol, Timeframe timeframe, int shift) {
		return callDouble("iClose", symbol, timeframe, shift);
	}

	/**
	 * Name, mode and shift are the only arguments after the timeframe.
	 */
	public double iCustom(String symbol, Timeframe timeframe, String name, int mode, int shift) {
		return callDouble("iCustom", symbol, timeframe, name, mode, shift);
	}

	public double iDeMarker(String symbol, Timeframe timeframe, int period, int shift) {
		return callDouble("iDeMarker", symbol, timeframe, period, shift);
	}

	/**
	 * Here deviation is a double, while iBands takes an int deviation.
	 */
	public double iEnvelopes(String symbol, Timeframe timeframe, int maPeriod, MovingAverageMethod maMethod, int maShift, AppliedPrice appliedPrice, double deviation, BandsIndicatorLines mode, int shift) {
		return callDouble("iEnvelopes", symbol, timeframe, maPeriod, maMethod, maShift, appliedPrice, deviation, mode, shift);
	}

	public double iForce(String symbol, Timeframe timeframe, int period, MovingAverageMethod maMethod, AppliedPrice appliedPrice, int shift) {
		return callDouble("iForce", symbol, timeframe, period, maMethod, appliedPrice, shift);
	}

	/**
	 * Reuses BandsIndicatorLines for its mode argument.
	 */
	public double iFractals(String symbol, Timeframe timeframe, BandsIndicatorLines mode, int shift) {
		return callDouble("iFractals", symbol, timeframe, mode, shift);
	}

	public double iGator(String symbol, Timeframe timeframe, int jawPeriod, int jawShift, int teethPeriod, int teethShift, int lipsPeriod, int lipsShift, MovingAverageMethod maMethod, AppliedPrice appliedPrice, GatorMode mode, int shift) {
		return callDouble("iGator", symbol, timeframe, jawPeriod, jawShift, teethPeriod, teethShift, lipsPeriod, lipsShift, maMethod, appliedPrice, mode, shift);
	}

	public double iHigh(String symbol, Timeframe timeframe, int shift) {
		return callDouble("iHigh", symbol, timeframe, shift);
	}

	/**
	 * Returns a bar index rather than a price, hence callInt; iLowest does the same.
	 */
	public int iHighest(String symbol, Timeframe timeframe, Series type, int count, int start) {
		return callInt("iHighest", symbol, timeframe, type, count, start);
	}

	public double iIchimoku(String symbol, Timeframe timeframe, int tenkan_sen, int kijun_sen, int senkou_span_b, IchimokuSource mode, int shift) {
		return callDouble("iIchimoku", symbol, timeframe, tenkan_sen, kijun_sen, senkou_span_b, mode, shift);
	}

	public double iLow(String symbol, Timeframe timeframe, int shift) {
		return callDouble("iLow", symbol, timeframe, shift);
	}

	public int iLowest(String symbol, Timeframe timeframe, Series type, int count, int start) {
		return callInt("iLowest", symbol, timeframe, type, count, start);
	}

	/**
	 * MT4ServiceTest checks period 3, maShift 1, SMA on closes against 1.0565.
	 */
	public double iMA(String symbol, Timeframe timeframe, int period, int maShift, MovingAverageMethod maMethod, AppliedPrice appliedPrice, int shift) {
		return callDouble("iMA", symbol, timeframe, period, maShift, maMethod, appliedPrice, shift);
	}

	public double iMACD(String symbol, Timeframe timeframe, int fastEMAPeriod, int slowEMAPeriod, int signalPeriod, AppliedPrice appliedPrice, MACDIndicatorLines mode, int shift) {
		return callDouble("iMACD", symbol, timeframe, fastEMAPeriod, slowEMAPeriod, signalPeriod, appliedPrice, mode, shift);
	}

	public double iMFI(String symbol, Timeframe timeframe, int period, int shift) {
		return callDouble("iMFI", symbol, timeframe, period, shift);
	}

	public double iMomentum(String symbol, Timeframe timeframe, int period, AppliedPrice appliedPrice, int shift) {
		return callDouble("iMomentum", symbol, timeframe, period, appliedPrice, shift);
	}

	public double iOBV(String symbol, Timeframe timeframe, AppliedPrice appliedPrice, int shift) {
		return callDouble("iOBV", symbol, timeframe, appliedPrice, shift);
	}

	public double iOpen(String symbol, Timeframe timeframe, int shift) {
		return callDouble("iOpen", symbol, timeframe, shift);
	}

	public double iOsMA(String symbol, Timeframe timeframe, int fastEMAPeriod, int slowEMAPeriod, int signalPeriod, AppliedPrice appliedPrice, int shift) {
		return callDouble("iOsMA", symbol, timeframe, fastEMAPeriod, slowEMAPeriod, signalPeriod, appliedPrice, shift);
	}

	public double iRSI(String symbol, Timeframe timeframe, int period, AppliedPrice appliedPrice, int shift) {
		return callDouble("iRSI", symbol, timeframe, period, appliedPrice, shift);
	}

	public double iRVI(String symbol, Timeframe timeframe, int period, MACDIndicatorLines mode, int shift) {
		return callDouble("iRVI", symbol, timeframe, period, mode, shift);
	}

	public double iSAR(String symbol, Timeframe timeframe, double step, double maximum, int shift) {
		return callDouble("iSAR", symbol, timeframe, step, maximum, shift);
	}

	public double iStdDev(String symbol, Timeframe timeframe, int maPeriod, int maShift, MovingAverageMethod maMethod, AppliedPrice appliedPrice, int shift) {
		return callDouble("iStdDev", symbol, timeframe, maPeriod, maShift, maMethod, appliedPrice, shift);
	}

	/**
	 * priceField is a raw int, where the other selectors are enums.
	 */
	public double iStochastic(String symbol, Timeframe timeframe, int kPeriod, int dPeriod, int slowing, MovingAverageMethod maMethod, int priceField, MACDIndicatorLines mode, int shift) {
		return callDouble("iStochastic", symbol, timeframe, kPeriod, dPeriod, slowing, maMethod, priceField, mode, shift);
	}

	/**
	 * The reply is read as a double of seconds and passed to toDate, so 3600.0 becomes new
	 * Date(3600000).
	 */
	public Date iTime(String symbol, Timeframe timeframe, int shift) {
		return toDate(callDouble("iTime", symbol, timeframe, shift));
	}

	public double iVolume(String symbol, Timeframe timeframe, int shift) {
		return callDouble("iVolume", symbol, timeframe, shift);
	}

	public double iWPR(String symbol, Timeframe timeframe, int period, int shift) {
		return callDouble("iWPR", symbol, timeframe, period, shift);
	}

	/**
	 * Flag queries use callBoolean: any non-zero value reads as true, and a failing status throws
	 * instead of returning false.
	 */
	public boolean isConnected() {
		return callBoolean("IsConnected");
	}

	public boolean isDemo() {
		return callBoolean("IsDemo");
	}

	public boolean isDllsAllowed() {
		return callBoolean("IsDllsAllowed");
	}

	public boolean isExpertEnabled() {
		return callBoolean("IsExpertEnabled");
	}

	public boolean isLibrariesAllowed() {
		return callBoolean("IsLibrariesAllowed");
	}

	public boolean isOptimization() {
		return callBoolean("IsOptimization");
	}

	public boolean isStopped() {
		return callBoolean("IsStopped");
	}

	public boolean isTesting() {
		return callBoolean("IsTesting");
	}

	public boolean isTradeAllowed() {
		return callBoolean("IsTradeAllowed");
	}

	public boolean isTradeContextBusy() {
		return callBoolean("IsTradeContextBusy");
	}

	public boolean isVisualMode() {
		return callBoolean("IsVisualMode");
	}

	/**
	 * Every property comes back as a double. marketInfo_MODE_TIME sends the same request with
	 * MODE_TIME and converts the value with toDate.
	 */
	public double marketInfo(String symbol, MarketInfo type) {
		return callDouble("MarketInfo", symbol, type);
	}

	public Date marketInfo_MODE_TIME(String symbol) {
		return toDate(callDouble("MarketInfo", symbol, MarketInfo.MODE_TIME));
	}

	/**
	 * The returned int is taken from the reply as it is; MT4ServiceTest expects 1.
	 */
	public int messageBox(String text, String caption, int flags) {
		return callInt("MessageBox", text, caption, flags);
	}

	public int minute() {
		return callInt("Minute");
	}

	public int month() {
		return callInt("Month");
	}

	/**
	 * The three overloads differ in how many time and price anchors follow window, so the command
	 * carries 9, 7 or 5 arguments.
	 */
	public boolean objectCreate(String name, ObjectType type, int window, Date time1, double price1, Date time2, double price2, Date time3, double price3) {
		return callBoolean("ObjectCreate", name, type, window, time1, price1, time2, price2, time3, price3);
	}

	public boolean objectCreate(String name, ObjectType type, int window, Date time1, double price1, Date time2, double price2) {
		return callBoolean("ObjectCreate", name, type, window, time1, price1, time2, price2);
	}

	public boolean objectCreate(String name, ObjectType type, int window, Date time1, double price1) {
		return callBoolean("ObjectCreate", name, type, window, time1, price1);
	}

	public boolean objectDelete(String name) {
		return callBoolean("ObjectDelete", name);
	}

	public String objectDescription(String name) {
		return call("ObjectDescription", name);
	}

	/**
	 * A missing object is a value here: MT4ServiceTest expects -1 after deletion, while objectType
	 * then throws a plain MT4Exception.
	 */
	public int objectFind(String name) {
		return callInt("ObjectFind", name);
	}

	/**
	 * Every property is returned as a double, whatever its kind.
	 */
	public double objectGet(String name, ObjectProperty index) {
		return callDouble("ObjectGet", name, index);
	}

	public String objectGetFiboDescription(String name, int index) {
		return call("ObjectGetFiboDescription", name, index);
	}

	public int objectGetShiftByValue(String name, double value) {
		return callInt("ObjectGetShiftByValue", name, value);
	}

	public double objectGetValueByShift(String name, int shift) {
		return callDouble("ObjectGetValueByShift", name, shift);
	}

	/**
	 * point selects the anchor to move; MT4ServiceTest moves point 1 and reads it back as
	 * OBJPROP_PRICE2.
	 */
	public boolean objectMove(String name, int point, Date time1, double price1) {
		return callBoolean("ObjectMove", name, point, time1, price1);
	}

	public String objectName(int index) {
		return call("ObjectName", index);
	}

	public boolean objectSet(String name, ObjectProperty index, double value) {
		return callBoolean("ObjectSet", name, index, value);
	}

	public boolean objectSetFiboDescription(String name, int index, String text) {
		return callBoolean("ObjectSetFiboDescription", name, index, text);
	}

	/**
	 * text_color is a long, like the arrow colours of the order calls. MT4ServiceTest checks that
	 * a "|" in text survives the round trip.
	 */
	public boolean objectSetText(String name, String text, int font_size, String font, long text_color) {
		return callBoolean("ObjectSetText", name, text, font_size, font, text_color);
	}

	public int objectType(String name) {
		return callInt("ObjectType", name);
	}

	/**
	 * window and type are raw ints here, while objectsTotal takes an ObjectType.
	 */
	public int objectsDeleteAll(int window, int type) {
		return callInt("ObjectsDeleteAll", window, type);
	}

	public int objectsTotal(ObjectType type) {
		return callInt("ObjectsTotal", type);
	}

	/**
	 * OrderClose is in TRADES, so it goes over ordersProcessingChannel when one is set. It returns
	 * true for a non-zero value, and an error status throws instead.
	 */
	public boolean orderClose(int ticket, double lots, double price, int slippage, long arrowColor) {
		return callBoolean("OrderClose", ticket, lots, price, slippage, arrowColor);
	}

	/**
	 * Also in TRADES; ticket and opposite are two open tickets closed against each other.
	 */
	public boolean orderCloseBy(int ticket, int opposite, long arrowColor) {
		return callBoolean("OrderCloseBy", ticket, opposite, arrowColor);
	}

	/**
	 * Order getters are not in TRADES and use strategyRunner. MT4ServiceTest calls orderSelect
	 * first and then reads the selected order.
	 */
	public double orderClosePrice() {
		return callDouble("OrderClosePrice");
	}

	public Date orderCloseTime() {
		return toDate(callDouble("OrderCloseTime"));
	}

	public String orderComment() {
		return call("OrderComment");
	}

	public double orderCommission() {
		return callDouble("OrderCommission");
	}

	public boolean orderDelete(int ticket, long arrowColor) {
		return callBoolean("OrderDelete", ticket, arrowColor);
	}

	/**
	 * Returns the raw double, while orderOpenTime and orderCloseTime convert through toDate.
	 */
	public double orderExpiration() {
		return callDouble("OrderExpiration");
	}

	public double orderLots() {
		return callDouble("OrderLots");
	}

	public int orderMagicNumber() {
		return callInt("OrderMagicNumber");
	}

	/**
	 * expiration may be null, as MT4ServiceTest passes; it is forwarded unchanged.
	 */
	public boolean orderModify(int ticket, double price, double stoploss, double takeprofit, Date expiration, long arrowColor) {
		return callBoolean("OrderModify", ticket, price, stoploss, takeprofit, expiration, arrowColor);
	}

	public double orderOpenPrice() {
		return callDouble("OrderOpenPrice");
	}

	public Date orderOpenTime() {
		return toDate(callDouble("OrderOpenTime"));
	}

	public void orderPrint() {
		call("OrderPrint");
	}

	public double orderProfit() {
		return callDouble("OrderProfit");
	}

	/**
	 * index is a position or a ticket, depending on select. OrderSelect is not in TRADES, so it
	 * always uses strategyRunner.
	 */
	public boolean orderSelect(int index, SelectionType select, SelectionPool pool) {
		return callBoolean("OrderSelect", index, select, pool);
	}

	/**
	 * The new ticket is parsed as an int. OrderSend is in TRADES, so it uses
	 * ordersProcessingChannel when one is set.
	 */
	public int orderSend(String symbol, TradeOperation cmd, double volume, double price, int slippage, double stoploss, double takeprofit, String comment, int magic, Date expiration, long arrowColor) {
		return callInt("OrderSend", symbol, cmd, volume, price, slippage, stoploss, takeprofit, comment, magic, expiration, arrowColor);
	}

	public double orderStopLoss() {
		return callDouble("OrderStopLoss");
	}

	public double orderSwap() {
		return callDouble("OrderSwap");
	}

	public String orderSymbol() {
		return call("OrderSymbol");
	}

	public double orderTakeProfit() {
		return callDouble("OrderTakeProfit");
	}

	public int orderTicket() {
		return callInt("OrderTicket");
	}

	public int orderType() {
		return callInt("OrderType");
	}

	/**
	 * This count goes through strategyRunner, which keeps it off the recorded orders channel in
	 * MT4ServiceTest.
	 */
	public int ordersHistoryTotal() {
		return callInt("OrdersHistoryTotal");
	}

	public int ordersTotal() {
		return callInt("OrdersTotal");
	}

	public int period() {
		return callInt("Period");
	}

	public void playSound(String filename) {
		call("PlaySound", filename);
	}

	public void print(String comments) {
		call("Print", comments);
	}

	public boolean refreshRates() {
		return callBoolean("RefreshRates");
	}

	public int seconds() {
		return callInt("Seconds");
	}

	public String symbol() {
		return call("Symbol");
	}

	public String terminalCompany() {
		return call("TerminalCompany");
	}

	public String terminalName() {
		return call("TerminalName");
	}

	public String terminalPath() {
		return call("TerminalPath");
	}

	/**
	 * The reply's seconds go through toDate; MT4ServiceTest passes the result to objectCreate.
	 */
	public Date timeCurrent() {
		return toDate(callDouble("TimeCurrent"));
	}

	public int uninitializeReason() {
		return callInt("UninitializeReason");
	}

	public int windowBarsPerChart() {
		return callInt("WindowBarsPerChart");
	}

	public String windowExpertName() {
		return call("WindowExpertName");
	}

	public int windowFind(String name) {
		return callInt("WindowFind", name);
	}

	public int windowFirstVisibleBar() {
		return callInt("WindowFirstVisibleBar");
	}

	/**
	 * Sends the Timeframe object with the symbol; the handle is parsed as an int.
	 */
	public int windowHandle(String symbol, Timeframe timeframe) {
		return callInt("WindowHandle", symbol, timeframe);
	}

	public boolean windowIsVisible(int index) {
		return callBoolean("WindowIsVisible", index);
	}

	public int windowOnDropped() {
		return callInt("WindowOnDropped");
	}

	public double windowPriceMax(int index) {
		return callDouble("WindowPriceMax", index);
	}

	public double windowPriceMin(int index) {
		return callDouble("WindowPriceMin", index);
	}

	public double windowPriceOnDropped() {
		return callDouble("WindowPriceOnDropped");
	}

	public void windowRedraw() {
		call("WindowRedraw");
	}

	/**
	 * Six arguments are forwarded by position, and the result is read as a flag.
	 */
	public boolean windowScreenShot(String filename, int sizeX, int sizeY, int startBar, int chartScale, int chartMode) {
		return callBoolean("WindowScreenShot", filename, sizeX, sizeY, startBar, chartScale, chartMode);
	}

	/**
	 * Converted through toDate, while windowPriceOnDropped stays a double.
	 */
	public Date windowTimeOnDropped() {
		return toDate(callDouble("WindowTimeOnDropped"));
	}

	public int windowXOnDropped() {
		return callInt("WindowXOnDropped");
	}

	public int windowYOnDropped() {
		return callInt("WindowYOnDropped");
	}

	/**
	 * MT4ServiceTest expects 2 from the server.
	 */
	public int windowsTotal() {
		return callInt("WindowsTotal");
	}

	/**
	 * MT4ServiceTest checks year through hour together against timeCurrent.
	 */
	public int year() {
		return callInt("Year");
	}
}
