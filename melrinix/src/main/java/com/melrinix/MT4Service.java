/*
 * Runs as a server-wide service bean that lets many clients share trading sessions, each backed by
 * its own JFXStrategy connection, and reach them by an integer session id. connect opens a
 * strategy for a broker and user pair, or reuses one already open, and returns its id. Almost
 * every other method takes that id, looks the strategy up through getStrategy and forwards the
 * remaining arguments and the result unchanged. Two maps and an id counter hold the shared state,
 * and the lifecycle, connect and disconnect methods are synchronized to guard them. stop and
 * destroy disconnect every open strategy and empty both maps.
 */
package com.melrinix;

import com.telledor.ADXIndicatorLines;
import com.telledor.AppliedPrice;
import com.telledor.BandsIndicatorLines;
import com.telledor.Broker;
import com.telledor.ErrAccountDisabled;
import com.telledor.ErrCommonError;
import com.telledor.ErrCustomIndicatorError;
import com.telledor.ErrHistoryWillUpdated;
import com.telledor.ErrIncorrectSeriesarrayUsing;
import com.telledor.ErrIntegerParameterExpected;
import com.telledor.ErrInvalidAccount;
import com.telledor.ErrInvalidFunctionParamvalue;
import com.telledor.ErrInvalidPrice;
import com.telledor.ErrInvalidPriceParam;
import com.telledor.ErrInvalidStops;
import com.telledor.ErrInvalidTicket;
import com.telledor.ErrInvalidTradeParameters;
import com.telledor.ErrInvalidTradeVolume;
import com.telledor.ErrLongPositionsOnlyAllowed;
import com.telledor.ErrLongsNotAllowed;
import com.telledor.ErrMarketClosed;
import com.telledor.ErrNoConnection;
import com.telledor.ErrNoOrderSelected;
import com.telledor.ErrNoResult;
import com.telledor.ErrNotEnoughMoney;
import com.telledor.ErrOffQuotes;
import com.telledor.ErrOldVersion;
import com.telledor.ErrOrderLocked;
import com.telledor.ErrPriceChanged;
import com.telledor.ErrRequote;
import com.telledor.ErrServerBusy;
import com.telledor.ErrShortsNotAllowed;
import com.telledor.ErrStringParameterExpected;
import com.telledor.ErrTooFrequentRequests;
import com.telledor.ErrTooManyRequests;
import com.telledor.ErrTradeContextBusy;
import com.telledor.ErrTradeDisabled;
import com.telledor.ErrTradeExpirationDenied;
import com.telledor.ErrTradeModifyDenied;
import com.telledor.ErrTradeNotAllowed;
import com.telledor.ErrTradeTimeout;
import com.telledor.ErrTradeTimeout2;
import com.telledor.ErrTradeTimeout3;
import com.telledor.ErrTradeTimeout4;
import com.telledor.ErrTradeTooManyOrders;
import com.telledor.ErrUnknownSymbol;
import com.telledor.GatorMode;
import com.telledor.IchimokuSource;
import com.telledor.MACDIndicatorLines;
import com.telledor.MarketInfo;
import com.telledor.MovingAverageMethod;
import com.telledor.ObjectProperty;
import com.telledor.ObjectType;
import com.telledor.SelectionPool;
import com.telledor.SelectionType;
import com.telledor.Series;
import com.telledor.Timeframe;
import com.telledor.TradeOperation;
import com.telledor.jboss.JFXStrategy;
import com.telledor.strategy.StrategyRunner;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import javax.ejb.Local;
import javax.ejb.Remote;

import org.jboss.ejb3.annotation.CacheConfig;
import org.jboss.ejb3.annotation.Management;
import org.jboss.ejb3.annotation.Service;

@Service(objectName=MT4Service.OBJECT_NAME)
@Local(MT4ServiceLocal.class)
@Remote(MT4ServiceRemote.class)
@Management(MT4ServiceManagement.class)
@CacheConfig(maxSize = 1, idleTimeoutSeconds=Long.MAX_VALUE, removalTimeoutSeconds=Long.MAX_VALUE)
public class MT4Service implements MT4ServiceRemote, MT4ServiceLocal, MT4ServiceManagement {

	public static final String OBJECT_NAME = "jfx:service=MT4Service";


	/** Invoked by the microcontainer when the bean is created */
	public void create() throws Exception {
		// Only logs. No strategy or session exists until a client calls connect.
		System.out.println("MT4Service - Created");
	}

	/** Invoked by the microcontainer when the bean is started */
	public void start() throws Exception {
		// Starting opens nothing. Sessions are created lazily by connect, so a freshly started
		// service has both maps empty.
		System.out.println("MT4Service - Started");
	}

	/** Invoked by the microcontainer when the bean is stopped */
	public synchronized void stop() {
		// Each strategy is disconnected in its own try block, and Throwable is caught there, so
		// one failing disconnect cannot stop the others from being attempted or stop the maps from
		// being cleared.
		for (JFXStrategy strategy : sessionsById.values()) {
			try {
				strategy.disconnect();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// The maps are cleared after the loop rather than entry by entry inside it, because
		// removing from sessionsById while iterating its values view would throw
		// ConcurrentModificationException.
		sessionsById.clear();
		// Clearing both maps together keeps the rule that every key in one map has a matching
		// entry in the other. nextSessionId is not reset, so ids handed out after a stop keep
		// counting up from where they were.
		sessionIdsByKey.clear();
		System.out.println("MT4Service - Stopped");
	}

	/** Invoked by the microcontainer when the bean is destroyed */
	public void destroy() {
		// Delegates to stop, which is synchronized. If stop has already run, the maps are empty,
		// the loop does nothing, and only the log lines are printed again.
		stop();
		System.out.println("MT4Service - Destroyed");
	}

	/**
	 * Source of new session ids, starting at 1. connect post-increments it once for each new
	 * broker and user pair and never gives a number back, so ids are not reused, even after
	 * disconnect or stop. It is read and written only inside synchronized connect.
	 */
	int nextSessionId = 1;
	/**
	 * Owns the live strategies by session id. Entries are added only after a strategy has
	 * connected, and removed by disconnect(int) or cleared by stop.
	 */
	HashMap<Integer, JFXStrategy> sessionsById = new HashMap<Integer, JFXStrategy>();
	/**
	 * Maps the broker-and-user key from buildKey to its session id. This is what lets a second
	 * connect for the same account get back the existing session instead of opening a new one.
	 */
	HashMap<String, Integer> sessionIdsByKey = new HashMap<String, Integer>();

	/**
	 * The single lookup that every forwarding method goes through. It throws an unchecked
	 * RuntimeException naming the id when no session exists, so no caller ever receives null. The
	 * lock is held only for the map read, and the call made on the returned strategy runs outside
	 * it.
	 */
	private synchronized JFXStrategy getStrategy(int session) {
		JFXStrategy jfxStrategy = sessionsById.get(session);
		if (jfxStrategy == null)
			throw new RuntimeException("JFX/MT4 session #" + session + " does not exist");
		return jfxStrategy;
	}

	/**
	 * Opens a session or reuses one. Example: for a broker whose val is B and user 1001, the key
	 * is "B.1001". On the first call the counter yields, say, 3, a new strategy connects, and 3 is
	 * returned. A later call with the same broker, user and password returns 3 again without
	 * connecting. The same key with a different password throws IOException, and the existing
	 * session is left untouched.
	 */
	@Override
	public synchronized int connect(String termServerHost, int termServerPort, Broker mt4Server, String mt4User, String mt4Password)
			throws IOException {
		String key = buildKey(mt4Server, mt4User);
		Integer session = sessionIdsByKey.get(key);
		if (session == null) {
			// The id is taken before connecting. If jfx.connect throws, neither map is changed,
			// but the counter has already advanced, so that number is simply skipped.
			session = nextSessionId++;
			JFXStrategy jfx = new JFXStrategy();
			// Connection failures from the strategy come out of connect as IOException, before
			// anything is recorded.
			jfx.connect(termServerHost, termServerPort, mt4Server, mt4User, mt4Password, null);
			// Both maps are written only after a successful connect, so a session id visible to
			// clients always refers to a connected strategy.
			sessionIdsByKey.put(key, session);
			sessionsById.put(session, jfx);
		} else if (!mt4Password.equals(getStrategy(session).getMt4Password()))
			throw new IOException("JFX/MT4 session [" + key + "] has another password");
		// The same id is returned both for a new session and for a reused one, so callers cannot
		// tell the two cases apart.
		return session;
	}
	
	/**
	 * Unlike getStrategy, this lookup returns null rather than throwing when the broker and user
	 * pair has no open session. That makes it usable as an existence check.
	 */
	@Override
	public synchronized Integer getSessionID(Broker mt4Server, String mt4User) {
		return sessionIdsByKey.get(buildKey(mt4Server, mt4User));
	}
	
	/**
	 * Resolves the key to an id and hands off to disconnect(int). A missing key throws an
	 * unchecked RuntimeException here, not the declared IOException.
	 */
	@Override
	public synchronized void disconnect(Broker mt4Server, String mt4User) throws IOException {
		String key = buildKey(mt4Server, mt4User);
		Integer session = sessionIdsByKey.get(key);
		if (session == null) 
			throw new RuntimeException("JFX/MT4 session ["+key+"] does not exist");
		// The nested call takes the same monitor again, which Java allows because intrinsic locks
		// are reentrant. The lookup and the removal therefore happen under one continuous hold of
		// the lock.
		disconnect(session);
	}		

	/**
	 * An unknown id makes getStrategy throw before anything is disconnected or removed.
	 */
	@Override
	public synchronized void disconnect(int session) throws IOException {
		JFXStrategy jfx = getStrategy(session);
		// The finally block removes the session even when jfx.disconnect throws. A strategy that
		// failed to disconnect therefore cannot be reached by id or reused by connect, and the
		// exception still reaches the caller.
		try {
			jfx.disconnect();
		} finally {
			sessionsById.remove(session);
			// The key is rebuilt from the strategy's own server and user values. This removes the
			// right entry only if those getters return what was passed to connect, because
			// buildKey must produce the same string both times.
			sessionIdsByKey.remove(buildKey(jfx.getMt4Server(), jfx.getMt4User()));	
		}
	}

	/**
	 * Joins the broker's val and the user name with a dot. Example: val B and user 1001 give
	 * "B.1001". A null mt4Server throws NullPointerException on field access. Note that any user
	 * name containing a dot can form the same key as another val and user split.
	 */
	private String buildKey(Broker mt4Server, String mt4User) {
		return mt4Server.val+"."+mt4User;
	}



	/**
	 * This and the following methods are not synchronized. Each resolves the session under the
	 * lock through getStrategy and then calls the strategy without it, so calls to different
	 * sessions, or several calls to one session, can run at the same time. An unknown id throws
	 * RuntimeException before the strategy is touched.
	 */
	@Override
	public double accountBalance(int session) {
		return getStrategy(session).accountBalance();
	}

	@Override
	public String accountCompany(int session) {
		return getStrategy(session).accountCompany();
	}

	@Override
	public double accountCredit(int session) {
		return getStrategy(session).accountCredit();
	}

	@Override
	public String accountCurrency(int session) {
		return getStrategy(session).accountCurrency();
	}

	@Override
	public double accountEquity(int session) {
		return getStrategy(session).accountEquity();
	}

	@Override
	public double accountFreeMargin(int session) {
		return getStrategy(session).accountFreeMargin();
	}

	/**
	 * The symbol, operation and volume are passed through in their original order. Nothing is
	 * validated here, so any range checking happens in the strategy.
	 */
	@Override
	public double accountFreeMarginCheck(int session, String symbol, TradeOperation cmd,
			double volume) {
		return getStrategy(session).accountFreeMarginCheck(symbol, cmd, volume);
	}

	@Override
	public double accountFreeMarginMode(int session) {
		return getStrategy(session).accountFreeMarginMode();
	}

	/**
	 * The leverage comes back as an int, straight from the strategy, with no conversion in this
	 * layer.
	 */
	@Override
	public int accountLeverage(int session) {
		return getStrategy(session).accountLeverage();
	}

	@Override
	public double accountMargin(int session) {
		return getStrategy(session).accountMargin();
	}

	@Override
	public String accountName(int session) {
		return getStrategy(session).accountName();
	}

	@Override
	public int accountNumber(int session) {
		return getStrategy(session).accountNumber();
	}

	@Override
	public double accountProfit(int session) {
		return getStrategy(session).accountProfit();
	}

	@Override
	public String accountServer(int session) {
		return getStrategy(session).accountServer();
	}

	@Override
	public int accountStopoutLevel(int session) {
		return getStrategy(session).accountStopoutLevel();
	}

	@Override
	public int accountStopoutMode(int session) {
		return getStrategy(session).accountStopoutMode();
	}

	/**
	 * Has no return value. The message goes to the session's own strategy, so each session's
	 * alerts stay separate from every other session's.
	 */
	@Override
	public void alert(int session, String arg) {
		getStrategy(session).alert(arg);
	}

	@Override
	public void comment(int session, String comments) {
		getStrategy(session).comment(comments);
	}

	/**
	 * Date and time parts come from the session's strategy, not from this server's clock.
	 */
	@Override
	public int day(int session) {
		return getStrategy(session).day();
	}

	@Override
	public int dayOfWeek(int session) {
		return getStrategy(session).dayOfWeek();
	}

	@Override
	public int dayOfYear(int session) {
		return getStrategy(session).dayOfYear();
	}

	/**
	 * The error code belongs to the session's strategy. Each session has its own strategy, so
	 * errors from one session never show up in another's getLastError.
	 */
	@Override
	public int getLastError(int session) {
		return getStrategy(session).getLastError();
	}

	@Override
	public int getTickCount(int session) {
		return getStrategy(session).getTickCount();
	}

	@Override
	public void hideTestIndicators(int session, boolean hide) {
		getStrategy(session).hideTestIndicators(hide);
	}

	@Override
	public int hour(int session) {
		return getStrategy(session).hour();
	}

	/**
	 * For each indicator method, the session id is removed and the other arguments are passed on
	 * in the same order. Checked exceptions such as ErrUnknownSymbol pass through to the caller
	 * unchanged.
	 */
	@Override
	public double iAC(int session, String symbol, Timeframe timeframe, int shift)
			throws ErrUnknownSymbol {
		return getStrategy(session).iAC(symbol, timeframe, shift);
	}

	@Override
	public double iAD(int session, String symbol, Timeframe timeframe, int shift)
			throws ErrUnknownSymbol {
		return getStrategy(session).iAD(symbol, timeframe, shift);
	}

	@Override
	public double iADX(int session, String symbol, Timeframe timeframe, int period,
			AppliedPrice appliedPrice, ADXIndicatorLines mode, int shift)
			throws ErrUnknownSymbol {
		return getStrategy(session).iADX(symbol, timeframe, period, appliedPrice, mode, shift);
	}

	@Override
	public double iAO(int session, String symbol, Timeframe timeframe, int shift)
			throws ErrUnknownSymbol {
		return getStrategy(session).iAO(symbol, timeframe, shift);
	}

	@Override
	public double iATR(int session, String symbol, Timeframe timeframe, int period, int shift)
			throws ErrUnknownSymbol {
		return getStrategy(session).iATR(symbol, timeframe, period, shift);
	}

	/**
	 * Most of these parameters are plain ints, so passing them in the wrong order would still
	 * compile but silently swap the jaw, teeth and lips periods and shifts. The call below keeps
	 * exactly the order of the signature.
	 */
	@Override
	public double iAlligator(int session, String symbol, Timeframe timeframe, int jawPeriod,
			int jawShift, int teethPeriod, int teethShift, int lipsPeriod, int lipsShift,
			MovingAverageMethod maMethod, AppliedPrice appliedPrice, GatorMode mode, int shift)
			throws ErrUnknownSymbol {
		return getStrategy(session).iAlligator(symbol, timeframe, jawPeriod, jawShift, teethPeriod,
				teethShift, lipsPeriod, lipsShift, maMethod, appliedPrice, mode, shift);
	}

	@Override
	public double iBWMFI(int session, String symbol, Timeframe timeframe, int shift)
			throws ErrUnknownSymbol {
		return getStrategy(session).iBWMFI(symbol, timeframe, shift);
	}

	@Override
	public double iBands(int session, String symbol, Timeframe timeframe, int period,
			int deviation, int bandsShift, AppliedPrice appliedPrice, BandsIndicatorLines mode,
			int shift) throws ErrUnknownSymbol {
		return getStrategy(session).iBands(symbol, timeframe, period, deviation, bandsShift, appliedPrice, mode, shift);
	}

	/**
	 * The three declared exceptions, covering bad series use, unknown symbol and history still
	 * updating, all come from the strategy. None is caught or translated here.
	 */
	@Override
	public int iBarShift(int session, String symbol, Timeframe timeframe, Date time, boolean exact)
			throws ErrIncorrectSeriesarrayUsing, ErrUnknownSymbol, ErrHistoryWillUpdated {
		return getStrategy(session).iBarShift(symbol, timeframe, time, exact);
	}

	@Override
	public int iBars(int session, String symbol, Timeframe timeframe)
			throws ErrHistoryWillUpdated, ErrUnknownSymbol {
		return getStrategy(session).iBars(symbol, timeframe);
	}

	@Override
	public double iBearsPower(int session, String symbol, Timeframe timeframe, int period,
			AppliedPrice appliedPrice, int shift) throws ErrUnknownSymbol {
		return getStrategy(session).iBearsPower(symbol, timeframe, period, appliedPrice, shift);
	}

	@Override
	public double iBullsPower(int session, String symbol, Timeframe timeframe, int period,
			AppliedPrice appliedPrice, int shift) throws ErrUnknownSymbol {
		return getStrategy(session).iBullsPower(symbol, timeframe, period, appliedPrice, shift);
	}

	@Override
	public double iCCI(int session, String symbol, Timeframe timeframe, int period,
			AppliedPrice appliedPrice, int shift) throws ErrUnknownSymbol {
		return getStrategy(session).iCCI(symbol, timeframe, period, appliedPrice, shift);
	}

	@Override
	public double iClose(int session, String symbol, Timeframe timeframe, int shift)
			throws ErrHistoryWillUpdated, ErrUnknownSymbol {
		return getStrategy(session).iClose(symbol, timeframe, shift);
	}

	/**
	 * The indicator name and line index go through as given. This layer does not look up the name
	 * or check that it exists.
	 */
	@Override
	public double iCustom(int session, String symbol, Timeframe timeframe, String name, int mode,
			int shift) throws ErrUnknownSymbol {
		return getStrategy(session).iCustom(symbol, timeframe, name, mode, shift);
	}

	@Override
	public double iDeMarker(int session, String symbol, Timeframe timeframe, int period, int shift)
			throws ErrUnknownSymbol {
		return getStrategy(session).iDeMarker(symbol, timeframe, period, shift);
	}

	@Override
	public double iEnvelopes(int session, String symbol, Timeframe timeframe, int maPeriod,
			MovingAverageMethod maMethod, int maShift, AppliedPrice appliedPrice, double deviation,
			BandsIndicatorLines mode, int shift) throws ErrUnknownSymbol {
		return getStrategy(session).iEnvelopes(symbol, timeframe, maPeriod, maMethod, maShift, appliedPrice, deviation, mode, shift);
	}

	@Override
	public double iForce(int session, String symbol, Timeframe timeframe, int period,
			MovingAverageMethod maMethod, AppliedPrice appliedPrice, int shift)
			throws ErrUnknownSymbol {
		return getStrategy(session).iForce(symbol, timeframe, period, maMethod, appliedPrice, shift);
	}

	/**
	 * mode is typed as BandsIndicatorLines here, and it is forwarded as that same type.
	 */
	@Override
	public double iFractals(int session, String symbol, Timeframe timeframe, BandsIndicatorLines mode,
			int shift) throws ErrUnknownSymbol {
		return getStrategy(session).iFractals(symbol, timeframe, mode, shift);
	}

	/**
	 * Uses the same parameter order as iAlligator, and forwards it in the same order.
	 */
	@Override
	public double iGator(int session, String symbol, Timeframe timeframe, int jawPeriod,
			int jawShift, int teethPeriod, int teethShift, int lipsPeriod, int lipsShift,
			MovingAverageMethod maMethod, AppliedPrice appliedPrice, GatorMode mode, int shift)
			throws ErrUnknownSymbol {
		return getStrategy(session).iGator(symbol, timeframe, jawPeriod, jawShift, teethPeriod,
				teethShift, lipsPeriod, lipsShift, maMethod, appliedPrice, mode, shift);
	}

	@Override
	public double iHigh(int session, String symbol, Timeframe timeframe, int shift)
			throws ErrHistoryWillUpdated, ErrUnknownSymbol {
		return getStrategy(session).iHigh(symbol, timeframe, shift);
	}

	/**
	 * Returns a bar index, not a price, as an int straight from the strategy.
	 */
	@Override
	public int iHighest(int session, String symbol, Timeframe timeframe, Series type, int count,
			int start) throws ErrIncorrectSeriesarrayUsing, ErrHistoryWillUpdated,
			ErrUnknownSymbol {
		return getStrategy(session).iHighest(symbol, timeframe, type, count, start);
	}

	/**
	 * The three period arguments keep their underscore names and are forwarded in the order given.
	 */
	@Override
	public double iIchimoku(int session, String symbol, Timeframe timeframe, int tenkan_sen,
			int kijun_sen, int senkou_span_b, IchimokuSource mode, int shift)
			throws ErrUnknownSymbol {
		return getStrategy(session).iIchimoku(symbol, timeframe, tenkan_sen, kijun_sen, senkou_span_b, mode, shift);
	}

	@Override
	public double iLow(int session, String symbol, Timeframe timeframe, int shift)
			throws ErrHistoryWillUpdated, ErrUnknownSymbol {
		return getStrategy(session).iLow(symbol, timeframe, shift);
	}

	@Override
	public int iLowest(int session, String symbol, Timeframe timeframe, Series type, int count,
			int start) throws ErrIncorrectSeriesarrayUsing, ErrHistoryWillUpdated,
			ErrUnknownSymbol {
		return getStrategy(session).iLowest(symbol, timeframe, type, count, start);
	}

	@Override
	public double iMA(int session, String symbol, Timeframe timeframe, int period, int maShift,
			MovingAverageMethod maMethod, AppliedPrice appliedPrice, int shift)
			throws ErrUnknownSymbol {
		return getStrategy(session).iMA(symbol, timeframe, period, maShift, maMethod, appliedPrice, shift);
	}

	@Override
	public double iMACD(int session, String symbol, Timeframe timeframe, int fastEMAPeriod,
			int slowEMAPeriod, int signalPeriod, AppliedPrice appliedPrice, MACDIndicatorLines mode,
			int shift) throws ErrUnknownSymbol {
		return getStrategy(session).iMACD(symbol, timeframe, fastEMAPeriod, slowEMAPeriod, signalPeriod, appliedPrice, mode, shift);
	}

	@Override
	public double iMFI(int session, String symbol, Timeframe timeframe, int period, int shift)
			throws ErrUnknownSymbol {
		return getStrategy(session).iMFI(symbol, timeframe, period, shift);
	}

	@Override
	public double iMomentum(int session, String symbol, Timeframe timeframe, int period,
			AppliedPrice appliedPrice, int shift) throws ErrUnknownSymbol {
		return getStrategy(session).iMomentum(symbol, timeframe, period, appliedPrice, shift);
	}

	@Override
	public double iOBV(int session, String symbol, Timeframe timeframe, AppliedPrice appliedPrice,
			int shift) throws ErrUnknownSymbol {
		return getStrategy(session).iOBV(symbol, timeframe, appliedPrice, shift);
	}

	@Override
	public double iOpen(int session, String symbol, Timeframe timeframe, int shift)
			throws ErrHistoryWillUpdated, ErrUnknownSymbol {
		return getStrategy(session).iOpen(symbol, timeframe, shift);
	}

	@Override
	public double iOsMA(int session, String symbol, Timeframe timeframe, int fastEMAPeriod,
			int slowEMAPeriod, int signalPeriod, AppliedPrice appliedPrice, int shift)
			throws ErrUnknownSymbol {
		return getStrategy(session).iOsMA(symbol, timeframe, fastEMAPeriod, slowEMAPeriod, signalPeriod, appliedPrice, shift);
	}

	@Override
	public double iRSI(int session, String symbol, Timeframe timeframe, int period,
			AppliedPrice appliedPrice, int shift) throws ErrUnknownSymbol {
		return getStrategy(session).iRSI(symbol, timeframe, period, appliedPrice, shift);
	}

	@Override
	public double iRVI(int session, String symbol, Timeframe timeframe, int period,
			MACDIndicatorLines mode, int shift) throws ErrUnknownSymbol {
		return getStrategy(session).iRVI(symbol, timeframe, period, mode, shift);
	}

	@Override
	public double iSAR(int session, String symbol, Timeframe timeframe, double step, double maximum,
			int shift) throws ErrUnknownSymbol {
		return getStrategy(session).iSAR(symbol, timeframe, step, maximum, shift);
	}

	@Override
	public double iStdDev(int session, String symbol, Timeframe timeframe, int maPeriod, int maShift,
			MovingAverageMethod maMethod, AppliedPrice appliedPrice, int shift)
			throws ErrUnknownSymbol {
		return getStrategy(session).iStdDev(symbol, timeframe, maPeriod, maShift, maMethod, appliedPrice, shift);
	}

	/**
	 * priceField is a raw int while maMethod and mode are enums. All of them are forwarded
	 * untouched.
	 */
	@Override
	public double iStochastic(int session, String symbol, Timeframe timeframe, int kPeriod,
			int dPeriod, int slowing, MovingAverageMethod maMethod, int priceField,
			MACDIndicatorLines mode, int shift) throws ErrUnknownSymbol {
		return getStrategy(session).iStochastic(symbol, timeframe, kPeriod, dPeriod, slowing, maMethod, priceField, mode, shift);
	}

	/**
	 * Returns the strategy's Date object directly, with no copying or conversion here.
	 */
	@Override
	public Date iTime(int session, String symbol, Timeframe timeframe, int shift)
			throws ErrHistoryWillUpdated, ErrUnknownSymbol {
		return getStrategy(session).iTime(symbol, timeframe, shift);
	}

	@Override
	public double iVolume(int session, String symbol, Timeframe timeframe, int shift)
			throws ErrHistoryWillUpdated, ErrUnknownSymbol {
		return getStrategy(session).iVolume(symbol, timeframe, shift);
	}

	@Override
	public double iWPR(int session, String symbol, Timeframe timeframe, int period, int shift)
			throws ErrUnknownSymbol {
		return getStrategy(session).iWPR(symbol, timeframe, period, shift);
	}

	/**
	 * For an id that has been disconnected or never existed, this throws RuntimeException from
	 * getStrategy instead of returning false.
	 */
	@Override
	public boolean isConnected(int session) {
		return getStrategy(session).isConnected();
	}

	@Override
	public boolean isDemo(int session) {
		return getStrategy(session).isDemo();
	}

	@Override
	public boolean isDllsAllowed(int session) {
		return getStrategy(session).isDllsAllowed();
	}

	@Override
	public boolean isExpertEnabled(int session) {
		return getStrategy(session).isExpertEnabled();
	}

	@Override
	public boolean isLibrariesAllowed(int session) {
		return getStrategy(session).isLibrariesAllowed();
	}

	@Override
	public boolean isOptimization(int session) {
		return getStrategy(session).isOptimization();
	}

	@Override
	public boolean isStopped(int session) {
		return getStrategy(session).isStopped();
	}

	@Override
	public boolean isTesting(int session) {
		return getStrategy(session).isTesting();
	}

	@Override
	public boolean isTradeAllowed(int session) {
		return getStrategy(session).isTradeAllowed();
	}

	@Override
	public boolean isTradeContextBusy(int session) {
		return getStrategy(session).isTradeContextBusy();
	}

	@Override
	public boolean isVisualMode(int session) {
		return getStrategy(session).isVisualMode();
	}

	/**
	 * The numeric variant returns a double for every MarketInfo type. Time values have their own
	 * Date-returning method just below.
	 */
	@Override
	public double marketInfo(int session, String symbol, MarketInfo type) throws ErrUnknownSymbol {
		return getStrategy(session).marketInfo(symbol, type);
	}

	@Override
	public Date marketInfo_MODE_TIME(int session, String symbol) throws ErrUnknownSymbol {
		return getStrategy(session).marketInfo_MODE_TIME(symbol);
	}

	@Override
	public int messageBox(int session, String text, String caption, int flags) {
		return getStrategy(session).messageBox(text, caption, flags);
	}

	@Override
	public int minute(int session) {
		return getStrategy(session).minute();
	}

	@Override
	public int month(int session) {
		return getStrategy(session).month();
	}

	/**
	 * There are three overloads of objectCreate, taking three, two or one anchor point. Each
	 * forwards to the strategy overload with the same arity.
	 */
	@Override
	public boolean objectCreate(int session, String name, ObjectType type, int window, Date time1,
			double price1, Date time2, double price2, Date time3, double price3) {
		return getStrategy(session).objectCreate(name, type, window, time1, price1, time2, price2, time3, price3);
	}

	@Override
	public boolean objectCreate(int session, String name, ObjectType type, int window, Date time1,
			double price1, Date time2, double price2) {
		return getStrategy(session).objectCreate(name, type, window, time1, price1, time2, price2);
	}

	@Override
	public boolean objectCreate(int session, String name, ObjectType type, int window, Date time1,
			double price1) {
		return getStrategy(session).objectCreate(name, type, window, time1, price1);
	}

	@Override
	public boolean objectDelete(int session, String name) {
		return getStrategy(session).objectDelete(name);
	}

	@Override
	public String objectDescription(int session, String name) {
		return getStrategy(session).objectDescription(name);
	}

	@Override
	public int objectFind(int session, String name) {
		return getStrategy(session).objectFind(name);
	}

	/**
	 * The property value comes back as a double whatever the property is, straight from the
	 * strategy.
	 */
	@Override
	public double objectGet(int session, String name, ObjectProperty index) {
		return getStrategy(session).objectGet(name, index);
	}

	@Override
	public String objectGetFiboDescription(int session, String name, int index) {
		return getStrategy(session).objectGetFiboDescription(name, index);
	}

	@Override
	public int objectGetShiftByValue(int session, String name, double value) {
		return getStrategy(session).objectGetShiftByValue(name, value);
	}

	@Override
	public double objectGetValueByShift(int session, String name, int shift) {
		return getStrategy(session).objectGetValueByShift(name, shift);
	}

	@Override
	public boolean objectMove(int session, String name, int point, Date time1, double price1) {
		return getStrategy(session).objectMove(name, point, time1, price1);
	}

	@Override
	public String objectName(int session, int index) {
		return getStrategy(session).objectName(index);
	}

	@Override
	public boolean objectSet(int session, String name, ObjectProperty index, double value) {
		return getStrategy(session).objectSet(name, index, value);
	}

	@Override
	public boolean objectSetFiboDescription(int session, String name, int index, String text) {
		return getStrategy(session).objectSetFiboDescription(name, index, text);
	}

	/**
	 * The colour is passed as a long, the same type as the arrowColor parameter in the order
	 * methods.
	 */
	@Override
	public boolean objectSetText(int session, String name, String text, int font_size, String font,
			long text_color) {
		return getStrategy(session).objectSetText(name, text, font_size, font, text_color);
	}

	@Override
	public int objectType(int session, String name) {
		return getStrategy(session).objectType(name);
	}

	/**
	 * window and type are plain ints here, while objectsTotal below takes an ObjectType.
	 */
	@Override
	public int objectsDeleteAll(int session, int window, int type) {
		return getStrategy(session).objectsDeleteAll(window, type);
	}

	@Override
	public int objectsTotal(int session, ObjectType type) {
		return getStrategy(session).objectsTotal(type);
	}

	/**
	 * Every trade error the strategy can raise is declared, so remote callers receive each one as
	 * a distinct checked exception. The service itself catches none of them.
	 */
	@Override
	public boolean orderClose(int session, int ticket, double lots, double price, int slippage,
			long arrowColor) throws ErrCustomIndicatorError, ErrIntegerParameterExpected,
			ErrInvalidFunctionParamvalue, ErrInvalidPriceParam, ErrInvalidTicket,
			ErrUnknownSymbol, ErrTradeNotAllowed, ErrCommonError, ErrInvalidTradeParameters,
			ErrServerBusy, ErrOldVersion, ErrNoConnection, ErrTooFrequentRequests,
			ErrAccountDisabled, ErrInvalidAccount, ErrTradeTimeout, ErrInvalidPrice,
			ErrInvalidStops, ErrInvalidTradeVolume, ErrMarketClosed, ErrTradeDisabled,
			ErrNotEnoughMoney, ErrPriceChanged, ErrOffQuotes, ErrRequote, ErrOrderLocked,
			ErrLongPositionsOnlyAllowed, ErrTooManyRequests, ErrTradeTimeout2, ErrTradeTimeout3,
			ErrTradeTimeout4, ErrTradeModifyDenied, ErrTradeContextBusy,
			ErrTradeExpirationDenied, ErrTradeTooManyOrders {
		return getStrategy(session).orderClose(ticket, lots, price, slippage, arrowColor);
	}

	/**
	 * Closes one ticket against the opposite ticket through the session's strategy, and is
	 * forwarded with the same checked exceptions declared.
	 */
	@Override
	public boolean orderCloseBy(int session, int ticket, int opposite, long arrowColor)
			throws ErrCustomIndicatorError, ErrIntegerParameterExpected,
			ErrInvalidFunctionParamvalue, ErrInvalidTicket, ErrUnknownSymbol,
			ErrTradeNotAllowed, ErrCommonError, ErrInvalidTradeParameters, ErrServerBusy,
			ErrOldVersion, ErrNoConnection, ErrTooFrequentRequests, ErrAccountDisabled,
			ErrInvalidAccount, ErrTradeTimeout, ErrInvalidPrice, ErrInvalidStops,
			ErrInvalidTradeVolume, ErrMarketClosed, ErrTradeDisabled, ErrNotEnoughMoney,
			ErrPriceChanged, ErrOffQuotes, ErrRequote, ErrOrderLocked,
			ErrLongPositionsOnlyAllowed, ErrTooManyRequests, ErrTradeTimeout2,
			ErrTradeTimeout3, ErrTradeTimeout4, ErrTradeModifyDenied,
			ErrTradeContextBusy, ErrTradeExpirationDenied, ErrTradeTooManyOrders {
		return getStrategy(session).orderCloseBy(ticket, opposite, arrowColor);
	}

	/**
	 * These order accessors take no ticket. The service keeps no selection of its own, so they
	 * read whatever order the session's strategy last selected through orderSelect, and they throw
	 * ErrNoOrderSelected from the strategy otherwise. Clients that share a session id also share
	 * that selection.
	 */
	@Override
	public double orderClosePrice(int session) throws ErrNoOrderSelected {
		return getStrategy(session).orderClosePrice();
	}

	@Override
	public Date orderCloseTime(int session) throws ErrNoOrderSelected {
		return getStrategy(session).orderCloseTime();
	}

	@Override
	public String orderComment(int session) throws ErrNoOrderSelected {
		return getStrategy(session).orderComment();
	}

	@Override
	public double orderCommission(int session) throws ErrNoOrderSelected {
		return getStrategy(session).orderCommission();
	}

	/**
	 * Unlike orderClose, this does not declare ErrInvalidPriceParam or
	 * ErrIntegerParameterExpected. Only what the strategy method declares can reach the caller.
	 */
	@Override
	public boolean orderDelete(int session, int ticket, long arrowColor)
			throws ErrCustomIndicatorError, ErrInvalidFunctionParamvalue,
			ErrInvalidTicket, ErrUnknownSymbol, ErrTradeNotAllowed, ErrCommonError,
			ErrInvalidTradeParameters, ErrServerBusy, ErrOldVersion, ErrNoConnection,
			ErrTooFrequentRequests, ErrAccountDisabled, ErrInvalidAccount, ErrTradeTimeout,
			ErrInvalidPrice, ErrInvalidStops, ErrInvalidTradeVolume, ErrMarketClosed,
			ErrTradeDisabled, ErrNotEnoughMoney, ErrPriceChanged, ErrOffQuotes,
			ErrRequote, ErrOrderLocked, ErrLongPositionsOnlyAllowed, ErrTooManyRequests,
			ErrTradeTimeout2, ErrTradeTimeout3, ErrTradeTimeout4, ErrTradeModifyDenied,
			ErrTradeContextBusy, ErrTradeExpirationDenied, ErrTradeTooManyOrders {
		return getStrategy(session).orderDelete(ticket, arrowColor);
	}

	@Override
	public double orderExpiration(int session) throws ErrNoOrderSelected {
		return getStrategy(session).orderExpiration();
	}

	@Override
	public double orderLots(int session) throws ErrNoOrderSelected {
		return getStrategy(session).orderLots();
	}

	@Override
	public int orderMagicNumber(int session) throws ErrNoOrderSelected {
		return getStrategy(session).orderMagicNumber();
	}

	/**
	 * This is the only trade method here that declares ErrNoResult. Besides that, it forwards the
	 * arguments just as the other trade methods do.
	 */
	@Override
	public boolean orderModify(int session, int ticket, double price, double stoploss,
			double takeprofit, Date expiration, long arrowColor)
			throws ErrCustomIndicatorError, ErrIntegerParameterExpected,
			ErrInvalidFunctionParamvalue, ErrInvalidPriceParam, ErrInvalidTicket,
			ErrUnknownSymbol, ErrTradeNotAllowed, ErrNoResult, ErrCommonError,
			ErrInvalidTradeParameters, ErrServerBusy, ErrOldVersion, ErrNoConnection,
			ErrTooFrequentRequests, ErrAccountDisabled, ErrInvalidAccount, ErrTradeTimeout,
			ErrInvalidPrice, ErrInvalidStops, ErrInvalidTradeVolume, ErrMarketClosed,
			ErrTradeDisabled, ErrNotEnoughMoney, ErrPriceChanged, ErrOffQuotes,
			ErrRequote, ErrOrderLocked, ErrLongPositionsOnlyAllowed, ErrTooManyRequests,
			ErrTradeTimeout2, ErrTradeTimeout3, ErrTradeTimeout4, ErrTradeModifyDenied,
			ErrTradeContextBusy, ErrTradeExpirationDenied, ErrTradeTooManyOrders {
		return getStrategy(session).orderModify(ticket, price, stoploss, takeprofit, expiration,
				arrowColor);
	}

	@Override
	public double orderOpenPrice(int session) throws ErrNoOrderSelected {
		return getStrategy(session).orderOpenPrice();
	}

	@Override
	public Date orderOpenTime(int session) throws ErrNoOrderSelected {
		return getStrategy(session).orderOpenTime();
	}

	@Override
	public void orderPrint(int session) throws ErrNoOrderSelected {
		getStrategy(session).orderPrint();
	}

	@Override
	public double orderProfit(int session) throws ErrNoOrderSelected {
		return getStrategy(session).orderProfit();
	}

	/**
	 * Sets the order that the argument-free order accessors in this class then read for this
	 * session.
	 */
	@Override
	public boolean orderSelect(int session, int index, SelectionType select, SelectionPool pool) {
		return getStrategy(session).orderSelect(index, select, pool);
	}

	/**
	 * Returns the int result of the strategy's orderSend. Every argument after the session id is
	 * passed in the declared order.
	 */
	@Override
	public int orderSend(int session, String symbol, TradeOperation cmd, double volume, double price,
			int slippage, double stoploss, double takeprofit, String comment, int magic,
			Date expiration, long arrowColor) throws ErrInvalidFunctionParamvalue,
			ErrCustomIndicatorError, ErrStringParameterExpected,
			ErrIntegerParameterExpected, ErrUnknownSymbol, ErrInvalidPriceParam,
			ErrTradeNotAllowed, ErrLongsNotAllowed, ErrShortsNotAllowed,
			ErrCommonError, ErrInvalidTradeParameters, ErrServerBusy, ErrOldVersion,
			ErrNoConnection, ErrTooFrequentRequests, ErrAccountDisabled, ErrInvalidAccount,
			ErrTradeTimeout, ErrInvalidPrice, ErrInvalidStops, ErrInvalidTradeVolume,
			ErrMarketClosed, ErrTradeDisabled, ErrNotEnoughMoney, ErrPriceChanged,
			ErrOffQuotes, ErrRequote, ErrOrderLocked, ErrLongPositionsOnlyAllowed,
			ErrTooManyRequests, ErrTradeTimeout2, ErrTradeTimeout3, ErrTradeTimeout4,
			ErrTradeModifyDenied, ErrTradeContextBusy, ErrTradeExpirationDenied,
			ErrTradeTooManyOrders {
		return getStrategy(session).orderSend(symbol, cmd, volume, price, slippage, stoploss, takeprofit, comment, magic, expiration, arrowColor);
	}

	@Override
	public double orderStopLoss(int session) throws ErrNoOrderSelected {
		return getStrategy(session).orderStopLoss();
	}

	@Override
	public double orderSwap(int session) throws ErrNoOrderSelected {
		return getStrategy(session).orderSwap();
	}

	@Override
	public String orderSymbol(int session) throws ErrNoOrderSelected {
		return getStrategy(session).orderSymbol();
	}

	@Override
	public double orderTakeProfit(int session) throws ErrNoOrderSelected {
		return getStrategy(session).orderTakeProfit();
	}

	@Override
	public int orderTicket(int session) throws ErrNoOrderSelected {
		return getStrategy(session).orderTicket();
	}

	@Override
	public int orderType(int session) throws ErrNoOrderSelected {
		return getStrategy(session).orderType();
	}

	/**
	 * The history and open-order counts are per session, because each session wraps a separate
	 * account connection.
	 */
	@Override
	public int ordersHistoryTotal(int session) {
		return getStrategy(session).ordersHistoryTotal();
	}

	@Override
	public int ordersTotal(int session) {
		return getStrategy(session).ordersTotal();
	}

	@Override
	public int period(int session) {
		return getStrategy(session).period();
	}

	@Override
	public void playSound(int session, String filename) {
		getStrategy(session).playSound(filename);
	}

	@Override
	public void print(int session, String comments) {
		getStrategy(session).print(comments);
	}

	@Override
	public boolean refreshRates(int session) {
		return getStrategy(session).refreshRates();
	}

	@Override
	public int seconds(int session) {
		return getStrategy(session).seconds();
	}

	/**
	 * Hands the runner to the session's strategy. The service keeps no reference to it, so it is
	 * dropped when the session's strategy is removed.
	 */
	@Override
	public void setOrdersProcessingChannel(int session, StrategyRunner strategyRunner) {
		getStrategy(session).setOrdersProcessingChannel(strategyRunner);
	}

	/**
	 * As with the method above, the runner is stored only on the session's strategy.
	 */
	@Override
	public void setStrategyRunner(int session, StrategyRunner strategyRunner) {
		getStrategy(session).setStrategyRunner(strategyRunner);
	}

	@Override
	public String symbol(int session) {
		return getStrategy(session).symbol();
	}

	@Override
	public String terminalCompany(int session) {
		return getStrategy(session).terminalCompany();
	}

	@Override
	public String terminalName(int session) {
		return getStrategy(session).terminalName();
	}

	@Override
	public String terminalPath(int session) {
		return getStrategy(session).terminalPath();
	}

	/**
	 * The current time comes from the session's strategy, not from this server's clock.
	 */
	@Override
	public Date timeCurrent(int session) {
		return getStrategy(session).timeCurrent();
	}

	/**
	 * The double time value is converted by the session's strategy. This layer applies no scaling
	 * or epoch of its own.
	 */
	@Override
	public Date toDate(int session, double dTime) {
		return getStrategy(session).toDate(dTime);
	}

	@Override
	public int uninitializeReason(int session) {
		return getStrategy(session).uninitializeReason();
	}

	/**
	 * The window queries return whatever the session's strategy reports, and the service adds no
	 * checks of its own.
	 */
	@Override
	public int windowBarsPerChart(int session) {
		return getStrategy(session).windowBarsPerChart();
	}

	@Override
	public String windowExpertName(int session) {
		return getStrategy(session).windowExpertName();
	}

	@Override
	public int windowFind(int session, String name) {
		return getStrategy(session).windowFind(name);
	}

	@Override
	public int windowFirstVisibleBar(int session) {
		return getStrategy(session).windowFirstVisibleBar();
	}

	@Override
	public int windowHandle(int session, String symbol, Timeframe timeframe) {
		return getStrategy(session).windowHandle(symbol, timeframe);
	}

	@Override
	public boolean windowIsVisible(int session, int index) {
		return getStrategy(session).windowIsVisible(index);
	}

	@Override
	public int windowOnDropped(int session) {
		return getStrategy(session).windowOnDropped();
	}

	@Override
	public double windowPriceMax(int session, int index) {
		return getStrategy(session).windowPriceMax(index);
	}

	@Override
	public double windowPriceMin(int session, int index) {
		return getStrategy(session).windowPriceMin(index);
	}

	@Override
	public double windowPriceOnDropped(int session) {
		return getStrategy(session).windowPriceOnDropped();
	}

	@Override
	public void windowRedraw(int session) {
		getStrategy(session).windowRedraw();
	}

	/**
	 * All size, bar, scale and mode arguments are plain ints, passed through in order.
	 */
	@Override
	public boolean windowScreenShot(int session, String filename, int sizeX, int sizeY,
			int startBar, int chartScale, int chartMode) {
		return getStrategy(session).windowScreenShot(filename, sizeX, sizeY, startBar, chartScale, chartMode);
	}

	@Override
	public Date windowTimeOnDropped(int session) {
		return getStrategy(session).windowTimeOnDropped();
	}

	@Override
	public int windowXOnDropped(int session) {
		return getStrategy(session).windowXOnDropped();
	}

	@Override
	public int windowYOnDropped(int session) {
		return getStrategy(session).windowYOnDropped();
	}

	@Override
	public int windowsTotal(int session) {
		return getStrategy(session).windowsTotal();
	}

	/**
	 * Like every forwarding method, it throws RuntimeException for an unknown session id before it
	 * reaches any strategy.
	 */
	@Override
	public int year(int session) {
		return getStrategy(session).year();
	}

}
