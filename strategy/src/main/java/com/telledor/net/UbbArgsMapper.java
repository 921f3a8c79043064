/*
 * Builds and parses one protocol line made of a function name and its arguments. Each field is
 * URL-encoded and the fields are joined by '|', so a '|' inside a value is escaped and can't split
 * fields; split undoes both steps.
 */
package com.telledor.net;

import com.telledor.Broker;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

public class UbbArgsMapper {
	public static final char SEPARATOR = '|';

	private final StringBuilder line;

	public UbbArgsMapper(String function, Object... args) {
		line = new StringBuilder(encode(function));
		for (Object arg : args)
			line.append(SEPARATOR).append(encode(arg));
	}

	private static String encode(Object arg) {
		if (arg == null)
			return "";
		// Dates become epoch seconds (1500 ms gives 1), booleans become 1 or 0, and enums and
		// Broker give their public "val" field.
		if (arg instanceof Date)
			arg = ((Date) arg).getTime() / 1000;
		else if (arg instanceof Boolean)
			arg = (Boolean) arg ? 1 : 0;
		else if (arg instanceof Enum || arg instanceof Broker) {
			try {
				arg = arg.getClass().getField("val").get(arg);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(arg + " has no MQL4 value", e);
			}
		}
		return URLEncoder.encode(arg.toString(), StandardCharsets.UTF_8);
	}

	public static String[] split(String line) {
		// The limit -1 keeps trailing empty fields, so "a||" gives three fields.
		String[] fields = line.split("\\" + SEPARATOR, -1);
		for (int i = 0; i < fields.length; i++)
			fields[i] = URLDecoder.decode(fields[i], StandardCharsets.UTF_8);
		return fields;
	}

	@Override
	public String toString() {
		return line.toString();
	}
}
