/*
 * Runs MT4Service against a TerminalServer built in the same JVM. Before each test the server is
 * started, the port it returns is used to create, start and connect the service as user "1001" on
 * "Demo-Server", and the session id is kept for every later call. The tests check how sessions are
 * keyed by broker and user and how they are dropped. They then read the account, market,
 * indicator, order, chart, time and message results the server returns, and check that only trade
 * functions go over a separately set orders channel. After each test the service is destroyed and
 * the server is closed.
 */
package com.melrinix;

import static org.junit.Assert.*;

import com.telledor.AppliedPrice;
import com.telledor.Broker;
import com.telledor.ErrUnknownSymbol;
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

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import terminalserver.TerminalServer;

public class MT4ServiceTest {
	/**
	 * Every login here uses this broker and user "1001", so all sessions in these tests share one
	 * broker and user key.
	 */
	private static final Broker BROKER = new Broker("Demo-Server");
	private static final Timeframe H1 = Timeframe.PERIOD_H1;
	private final MT4Service service = new MT4Service();
	/**
	 * A relative path resolves against the working directory, so the tests depend on where they
	 * are run from.
	 */
	private final TerminalServer server = new TerminalServer(Path.of("../stubs/data"));
	/**
	 * Both are set again by connect before each test.
	 */
	private int port;
	private int session;

	/**
	 * The server starts first because connect dials the port that start returns; the test then
	 * works with the session opened here.
	 */
	@Before
	public void connect() throws Exception {
		port = server.start(0);
		service.create();
		service.start();
		session = connect("secret");
	}

	/**
	 * The service is destroyed while the server is still open, and only then is the server closed.
	 */
	@After
	public void destroy() throws IOException {
		service.destroy();
		server.close();
	}

	private int connect(String password) throws IOException {
		return service.connect("localhost", port, BROKER, "1001", password);
	}

	/**
	 * Starts a second runner with its own Login command and records the first field of each
	 * command it sends. Its start flag is false, where JFXStrategy.connect passes true.
	 */
	private TcpStrategyRunner login(List<String> sent) {
		TcpStrategyRunner runner = new TcpStrategyRunner("localhost", port) {
			@Override
			public String sendCommandGetResult(UbbArgsMapper ubb) {
				// The first split field is what the routing test compares with function names such
				// as "OrderSend".
				sent.add(UbbArgsMapper.split(ubb.toString())[0]);
				return super.sendCommandGetResult(ubb);
			}
		};
		// A refused login fails the test here, so no unstarted runner is ever injected.
		assertTrue(runner.start(new UbbArgsMapper("Login", BROKER, "1001", "secret", null).toString(), false));
		return runner;
	}

	/**
	 * Sends an EURUSD order at 1.0575 with slippage 3, no stops, comment "test", magic 7, no
	 * expiration and colour 0, and returns the ticket.
	 */
	private int send(TradeOperation cmd, double volume) {
		return service.orderSend(session, "EURUSD", cmd, volume, 1.0575, 3, 0, 0, "test", 7, null, 0);
	}

	@Test
	public void stopDisconnectsEverySession() {
		TcpStrategyRunner runner = login(new ArrayList<String>());
		service.setStrategyRunner(session, runner);
		service.stop();
		// The injected runner must be closed by stop, and the broker and user pair must no longer
		// map to a session.
		assertFalse(runner.isAlive());
		assertNull(service.getSessionID(BROKER, "1001"));
	}

	@Test
	public void sessionsAreKeptByBrokerAndUser() throws IOException {
		// A second connect with the same credentials returns the existing session id instead of
		// opening a new one.
		assertEquals(session, connect("secret"));
		// A wrong password is rejected with an IOException even while a session for this pair
		// exists.
		assertThrows(IOException.class, () -> connect("wrong"));
		service.disconnect(session);
		int next = connect("secret");
		assertEquals(Integer.valueOf(next), service.getSessionID(BROKER, "1001"));
		// Disconnecting by broker and user must make the old id unusable, and a second disconnect
		// of the same pair must throw.
		service.disconnect(BROKER, "1001");
		assertThrows(RuntimeException.class, () -> service.accountBalance(next));
		assertThrows(RuntimeException.class, () -> service.disconnect(BROKER, "1001"));
		assertThrows(IOException.class, () -> connect("wrong"));
		int last = connect("secret");
		// The injected runner throws from close, to check what disconnect does when closing fails.
		service.setStrategyRunner(last, new TcpStrategyRunner("localhost", port) {
			@Override
			public void close() {
				throw new UncheckedIOException(new IOException());
			}
		});
		// The failure reaches the caller, yet the session is still removed, as the next assertion
		// requires.
		assertThrows(UncheckedIOException.class, () -> service.disconnect(last));
		assertNull(service.getSessionID(BROKER, "1001"));
	}

	@Test
	public void accountFacts() {
		assertEquals(10000, service.accountBalance(session), 0);
		assertEquals("USD", service.accountCurrency(session));
	}

	@Test
	public void marketData() {
		assertEquals(6, service.iBars(session, "EURUSD", H1));
		// The time of bar 2 is fed back into iBarShift with exact set to true, so both calls must
		// convert times the same way to return 2.
		assertEquals(2, service.iBarShift(session, "EURUSD", H1, service.iTime(session, "EURUSD", H1, 2), true));
		assertEquals(1, service.iHighest(session, "EURUSD", H1, Series.MODE_HIGH, 5, 0));
		assertEquals(1.0577, service.marketInfo(session, "EURUSD", MarketInfo.MODE_ASK), 1e-9);
		assertTrue(service.refreshRates(session));
		// An unknown symbol must arrive as ErrUnknownSymbol, after which getLastError must report
		// 4106.
		assertThrows(ErrUnknownSymbol.class, () -> service.iClose(session, "XAUXAG", H1, 0));
		assertEquals(4106, service.getLastError(session));
	}

	@Test
	public void indicators() {
		// A 3-period simple average of closes with maShift 1 is expected to equal (1.0565 + 1.0585
		// + 1.0545) / 3 = 3.1695 / 3 = 1.0565.
		assertEquals((1.0565 + 1.0585 + 1.0545) / 3,
				service.iMA(session, "EURUSD", H1, 3, 1, MovingAverageMethod.MODE_SMA, AppliedPrice.PRICE_CLOSE, 0), 1e-9);
		assertEquals(56.2, service.iRSI(session, "EURUSD", H1, 14, AppliedPrice.PRICE_CLOSE, 0), 0);
	}

	@Test
	public void trading() {
		int buy = send(TradeOperation.OP_BUY, 0.1);
		assertTrue(service.orderModify(session, buy, 1.0575, 1.05, 1.07, null, 0));
		assertTrue(service.orderClose(session, buy, 0.1, 1.06, 3, 0));
		// closeBy uses up one buy and one sell. Together with the closed buy and the deleted buy
		// limit, nothing remains for ordersTotal to count.
		assertTrue(service.orderCloseBy(session, send(TradeOperation.OP_BUY, 0.1), send(TradeOperation.OP_SELL, 0.1), 0));
		assertTrue(service.orderDelete(session, send(TradeOperation.OP_BUYLIMIT, 0.1), 0));
		assertEquals(0, service.ordersTotal(session));
	}

	@Test
	public void orderInspection() {
		int ticket = send(TradeOperation.OP_SELL, 0.2);
		// Position 0 in the open trades must be the sell just sent; the getters then read that
		// selected order.
		assertTrue(service.orderSelect(session, 0, SelectionType.SELECT_BY_POS, SelectionPool.MODE_TRADES));
		assertEquals(ticket, service.orderTicket(session));
		assertEquals(0.2, service.orderLots(session), 0);
		service.orderClose(session, ticket, 0.2, 1.0565, 3, 0);
		// The closed ticket must be found in the history pool. Its profit is asserted as 20 for
		// 0.2 lots sent at 1.0575 and closed at 1.0565.
		assertTrue(service.orderSelect(session, ticket, SelectionType.SELECT_BY_TICKET, SelectionPool.MODE_HISTORY));
		assertEquals(20, service.orderProfit(session), 1e-6);
	}

	@Test
	public void chartObjects() {
		Date time = service.timeCurrent(session);
		assertTrue(service.objectCreate(session, "line", ObjectType.OBJ_TREND, 0, time, 1.05, time, 1.06));
		assertTrue(service.objectMove(session, "line", 1, time, 1.07));
		assertEquals(1.07, service.objectGet(session, "line", ObjectProperty.OBJPROP_PRICE2), 0);
		// The text contains a "|" and must come back unchanged from objectDescription.
		assertTrue(service.objectSetText(session, "line", "Hi | there", 12, "Arial", 255));
		assertEquals("Hi | there", service.objectDescription(session, "line"));
		assertTrue(service.objectDelete(session, "line"));
		// A deleted object is reported by objectFind as -1, while objectType must throw. Comparing
		// getClass with MT4Exception.class rejects any subclass.
		assertEquals(-1, service.objectFind(session, "line"));
		assertEquals(MT4Exception.class, assertThrows(MT4Exception.class, () -> service.objectType(session, "line")).getClass());
	}

	@Test
	public void chartWindows() {
		assertEquals(2, service.windowsTotal(session));
	}

	@Test
	public void terminalState() {
		assertTrue(service.isDemo(session));
		assertEquals("Demo Terminal", service.terminalName(session));
	}

	@Test
	public void time() {
		// The calendar fields are checked together, in one list, against the fixed current time
		// the server reports.
		assertEquals(new Date(1797440400000L), service.timeCurrent(session));
		assertEquals(List.of(2026, 12, 16, 3, 350, 17), List.of(service.year(session), service.month(session), service.day(session),
				service.dayOfWeek(session), service.dayOfYear(session), service.hour(session)));
	}

	@Test
	public void messages() {
		// The void calls only have to complete without throwing; messageBox must return the 1 from
		// the reply.
		service.alert(session, "a");
		service.comment(session, "c");
		service.print(session, "p");
		service.playSound(session, "s.wav");
		assertEquals(1, service.messageBox(session, "Sure?", "Demo", 1));
	}

	@Test
	public void tradesGoThroughTheOrdersProcessingChannel() {
		List<String> sent = new ArrayList<String>();
		// The recording runner becomes the orders channel, while the session keeps its own runner
		// for all other calls.
		service.setOrdersProcessingChannel(session, login(sent));
		service.orderClose(session, send(TradeOperation.OP_BUY, 0.1), 0.1, 1.06, 3, 0);
		assertEquals(1, service.ordersHistoryTotal(session));
		// OrdersHistoryTotal is missing from the recorded list, which shows that only OrderSend
		// and OrderClose used the channel.
		assertEquals(List.of("OrderSend", "OrderClose"), sent);
	}
}
