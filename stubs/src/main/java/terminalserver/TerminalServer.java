/*
 * Stand-in for the MT4 terminal server and its terminals, which can't be had here: each account of the data folder
 * gets a terminal that answers from its facts and bars, and keeps its orders and objects.
 */
package terminalserver;

import com.telledor.net.TcpStrategyRunner;
import com.telledor.net.UbbArgsMapper;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class TerminalServer {
	private static final DateTimeFormatter BAR_TIME = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm");
	private static final List<String> SERIES = List.of("iOpen", "iLow", "iHigh", "iClose", "iVolume", "iTime");

	private final Path data;
	private final Map<String, Terminal> terminals = new HashMap<>();
	private ServerSocket serverSocket;

	public TerminalServer(Path data) {
		this.data = data;
	}

	public static void main(String[] args) throws IOException {
		TerminalServer server = new TerminalServer(Path.of(args[1]));
		System.out.println("Terminal server stand-in listening on localhost:" + server.start(Integer.parseInt(args[0])));
	}

	public int start(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					Socket socket = serverSocket.accept();
					new Thread(() -> serve(socket)).start();
				}
			} catch (IOException e) {
				System.out.println("Terminal server stand-in stopped");
			}
		}).start();
		return serverSocket.getLocalPort();
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	private void serve(Socket socket) {
		try (socket) {
			TcpStrategyRunner runner = new TcpStrategyRunner(socket);
			Terminal terminal = login(UbbArgsMapper.split(runner.getCommand()));
			runner.resCommand(terminal == null ? "65" : "0");
			for (String command = runner.getCommand(); terminal != null && command != null; command = runner.getCommand())
				runner.resCommand(terminal.answer(UbbArgsMapper.split(command)));
		} catch (IOException | UncheckedIOException e) {
			System.out.println("Connection lost: " + e);
		}
	}

	private synchronized Terminal login(String[] login) throws IOException {
		String account = login[1] + "." + login[2];
		Path facts = data.resolve("accounts/" + account + ".properties");
		if (!terminals.containsKey(account) && login[5].equals("1") && Files.isRegularFile(facts))
			terminals.put(account, new Terminal(facts, login[4]));
		Terminal terminal = terminals.get(account);
		return terminal != null && terminal.facts.getProperty("Password").equals(login[3]) ? terminal : null;
	}

	private class Terminal {
		final Properties facts = new Properties();
		final String symbol;
		final Map<String, Map<String, String>> trades = new LinkedHashMap<>();
		final Map<String, Map<String, String>> history = new LinkedHashMap<>();
		final Map<String, Map<String, String>> objects = new LinkedHashMap<>();
		Map<String, String> selected;
		int nextTicket = 1;
		int lastError;

		Terminal(Path account, String symbol) throws IOException {
			try (Reader reader = Files.newBufferedReader(account)) {
				facts.load(reader);
			}
			this.symbol = symbol.isEmpty() ? facts.getProperty("Symbol") : symbol;
		}

		synchronized String answer(String[] command) {
			try {
				return new UbbArgsMapper("0", call(command[0], command)).toString();
			} catch (RuntimeException e) {
				lastError = e instanceof MqlError ? ((MqlError) e).code : 4051;
				return String.valueOf(lastError);
			}
		}

		Object call(String function, String[] a) {
			List<double[]> series = function.matches("i[A-Z].*|MarketInfo|OrderSend") ? bars(a[1]) : null;
			return switch (function) {
			case "Symbol" -> symbol;
			case "GetLastError" -> {
				int error = lastError;
				lastError = 0;
				yield error;
			}
			case "Print", "Comment", "Alert", "PlaySound" -> {
				System.out.println(function + ": " + a[1]);
				yield "";
			}
			case "iBars" -> series.size();
			case "iOpen", "iLow", "iHigh", "iClose", "iVolume", "iTime" -> series.get(toInt(a[3]))[SERIES.indexOf(function)];
			case "iBarShift" -> {
				int shift = 0;
				while (shift < series.size() && series.get(shift)[5] > toDouble(a[3]))
					shift++;
				yield shift == series.size() || a[4].equals("1") && series.get(shift)[5] != toDouble(a[3]) ? -1 : shift;
			}
			case "iHighest", "iLowest" -> {
				int type = toInt(a[3]), best = toInt(a[5]), end = Math.min(best + toInt(a[4]), series.size()), sign = function.equals("iHighest") ? 1 : -1;
				for (int shift = best; shift < end; shift++) {
					if (sign * series.get(shift)[type] > sign * series.get(best)[type])
						best = shift;
				}
				yield best;
			}
			case "iMA" -> movingAverage(series, toInt(a[3]), toInt(a[5]), toInt(a[6]), toInt(a[4]) + toInt(a[7]));
			case "MarketInfo" -> a[2].equals("5") ? series.get(0)[5] : a[2].equals("9") ? series.get(0)[3]
					: a[2].equals("10") ? series.get(0)[3] + fact("MarketInfo.13") * fact("MarketInfo.11") : fact("MarketInfo." + a[2]);
			// TimeCurrent here is the open time of the newest bar in the symbol's CSV, whereas
			// MQL4 gives the time of the last quote from the server.
			case "TimeCurrent" -> now();
			case "Day" -> time().getDayOfMonth();
			case "DayOfWeek" -> time().getDayOfWeek().getValue() % 7;
			case "DayOfYear" -> time().getDayOfYear();
			case "Hour" -> time().getHour();
			case "Minute" -> time().getMinute();
			case "Month" -> time().getMonthValue();
			case "Seconds" -> time().getSecond();
			case "Year" -> time().getYear();
			case "OrderSend" -> {
				if (toDouble(a[3]) <= 0)
					throw new MqlError(131);
				Map<String, String> order = new HashMap<>();
				put(order, a, 1, "OrderSymbol", "OrderType", "OrderLots", "OrderOpenPrice", null, "OrderStopLoss", "OrderTakeProfit",
						"OrderComment", "OrderMagicNumber", "OrderExpiration");
				put(order, new String[] {String.valueOf(nextTicket++), now(), "0", "0", "0", "0", "0"}, 0, "OrderTicket", "OrderOpenTime",
						"OrderCloseTime", "OrderClosePrice", "OrderProfit", "OrderCommission", "OrderSwap");
				trades.put(order.get("OrderTicket"), order);
				yield order.get("OrderTicket");
			}
			case "OrderModify" -> put(trade(a[1]), a, 2, "OrderOpenPrice", "OrderStopLoss", "OrderTakeProfit", "OrderExpiration");
			case "OrderClose" -> close(a[1], a[3]);
			case "OrderCloseBy" -> close(a[1], trade(a[2]).get("OrderOpenPrice")) && close(a[2], trade(a[2]).get("OrderOpenPrice"));
			case "OrderDelete" -> close(a[1], "0");
			case "OrderSelect" -> {
				List<Map<String, String>> pool = new ArrayList<>((a[3].equals("1") ? history : trades).values());
				int index = toInt(a[1]);
				Map<String, String> order = a[2].equals("1") ? trades.getOrDefault(a[1], history.get(a[1]))
						: index >= 0 && index < pool.size() ? pool.get(index) : null;
				selected = order == null ? selected : order;
				yield order != null;
			}
			case "OrdersTotal" -> trades.size();
			case "OrdersHistoryTotal" -> history.size();
			case "ObjectCreate" -> {
				Map<String, String> object = new HashMap<>();
				put(object, a, 2, "type", "window");
				for (int i = 4; i < a.length; i++)
					object.put(String.valueOf(i - 4), a[i]);
				yield objects.putIfAbsent(a[1], object) == null;
			}
			case "ObjectDelete" -> objects.remove(a[1]) != null;
			case "ObjectFind" -> objects.containsKey(a[1]) ? object(a[1]).get("window") : "-1";
			case "ObjectGet" -> object(a[1]).getOrDefault(a[2], "0");
			case "ObjectSet" -> put(object(a[1]), a, 3, a[2]);
			case "ObjectMove" -> put(object(a[1]), a, 3, String.valueOf(2 * toInt(a[2])), String.valueOf(2 * toInt(a[2]) + 1));
			case "ObjectSetText" -> put(object(a[1]), a, 2, "text", "100", null, "6");
			case "ObjectDescription" -> object(a[1]).getOrDefault("text", "");
			case "ObjectName" -> new ArrayList<>(objects.keySet()).get(toInt(a[1]));
			case "ObjectType" -> object(a[1]).get("type");
			case "ObjectsTotal" -> objects.values().stream().filter(o -> a[1].isEmpty() || a[1].equals(o.get("type"))).count();
			case "ObjectsDeleteAll" -> {
				int total = objects.size();
				objects.values().removeIf(o -> (a[1].equals("-1") || a[1].equals(o.get("window"))) && (a[2].equals("-1") || a[2].equals(o.get("type"))));
				yield total - objects.size();
			}
			default -> {
				if (function.startsWith("Order") && a.length == 1 && selected().containsKey(function))
					yield selected.get(function);
				if (!facts.containsKey(function))
					throw new MqlError(4014);
				yield facts.getProperty(function);
			}
			};
		}

		/** A symbol's CSV holds time, open, high, low, close and volume a line, oldest first; a bar is kept by Series and newest first. */
		List<double[]> bars(String name) {
			List<double[]> series = new ArrayList<>();
			try {
				List<String> lines = Files.readAllLines(data.resolve("bars/" + (name.isEmpty() ? symbol : name) + ".csv"));
				for (String line : lines.subList(1, lines.size())) {
					String[] c = line.split(",");
					series.add(0, new double[] {toDouble(c[1]), toDouble(c[3]), toDouble(c[2]), toDouble(c[4]), toDouble(c[5]),
							LocalDateTime.parse(c[0], BAR_TIME).toEpochSecond(ZoneOffset.UTC)});
				}
			} catch (IOException e) {
				throw new MqlError(4106);
			}
			return series;
		}

		double fact(String key) {
			return toDouble(facts.getProperty(key));
		}

		String now() {
			return String.valueOf((long) bars(symbol).get(0)[5]);
		}

		LocalDateTime time() {
			return LocalDateTime.ofEpochSecond(Long.parseLong(now()), 0, ZoneOffset.UTC);
		}

		boolean close(String ticket, String price) {
			Map<String, String> order = trade(ticket);
			int type = toInt(order.get("OrderType"));
			double profit = (toDouble(price) - toDouble(order.get("OrderOpenPrice"))) * (type == 0 ? 1 : -1)
					* toDouble(order.get("OrderLots")) * fact("MarketInfo.15");
			put(order, new String[] {now(), price, type < 2 ? String.valueOf(profit) : "0"}, 0, "OrderCloseTime", "OrderClosePrice", "OrderProfit");
			history.put(ticket, trades.remove(ticket));
			return true;
		}

		Map<String, String> trade(String ticket) {
			if (!trades.containsKey(ticket))
				throw new MqlError(4108);
			return trades.get(ticket);
		}

		Map<String, String> selected() {
			if (selected == null)
				throw new MqlError(4105);
			return selected;
		}

		Map<String, String> object(String name) {
			if (!objects.containsKey(name))
				throw new MqlError(4202);
			return objects.get(name);
		}
	}

	private static double movingAverage(List<double[]> series, int period, int method, int appliedPrice, int shift) {
		if (method == 1 || method == 2) {
			double alpha = method == 1 ? 2.0 / (period + 1) : 1.0 / period;
			double average = price(series.get(series.size() - 1), appliedPrice);
			for (int i = series.size() - 2; i >= shift; i--)
				average += alpha * (price(series.get(i), appliedPrice) - average);
			return average;
		}
		double sum = 0, weights = 0;
		for (int i = 0; i < period; i++) {
			sum += (method == 3 ? period - i : 1) * price(series.get(shift + i), appliedPrice);
			weights += method == 3 ? period - i : 1;
		}
		return sum / weights;
	}

	private static double price(double[] bar, int appliedPrice) {
		return new double[] {bar[3], bar[0], bar[2], bar[1], (bar[2] + bar[1]) / 2, (bar[2] + bar[1] + bar[3]) / 3,
				(bar[2] + bar[1] + 2 * bar[3]) / 4}[appliedPrice];
	}

	private static boolean put(Map<String, String> map, String[] values, int from, String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] != null)
				map.put(keys[i], values[from + i].isEmpty() ? "0" : values[from + i]);
		}
		return true;
	}

	private static int toInt(String value) {
		return Integer.parseInt(value);
	}

	private static double toDouble(String value) {
		return Double.parseDouble(value);
	}

	private static class MqlError extends RuntimeException {
		final int code;

		MqlError(int code) {
			this.code = code;
		}
	}
}
