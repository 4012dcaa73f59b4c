package com.wellebex.armo.sdk.common.busi;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Stand-in for the maker's SDK: a request or reply of one function, made of rows of named fields.
 * The body holds a line per row, its fields as URL-encoded name=value pairs joined by '&amp;', so
 * values may span lines.
 */
public class DataPacket implements INetworkEvent {
	private final int functionId;
	private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private int current;

	public DataPacket(int functionId) {
		this.functionId = functionId;
	}

	/**
	 * Decodes a reply body; the first row is current.
	 */
	public DataPacket(int functionId, byte[] body) {
		this(functionId);
		String text = new String(body, StandardCharsets.UTF_8);
		for (String line : text.isEmpty() ? new String[0] : text.split("\n")) {
			addRow();
			for (String field : line.split("&")) {
				String[] pair = field.split("=", 2);
				setInfoByParam(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
						URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
			}
		}
		current = 0;
	}

	@Override
	public int getFunctionId() {
		return functionId;
	}

	@Override
	public byte[] getMessageBody() {
		StringJoiner text = new StringJoiner("\n");
		for (Map<String, String> row : rows) {
			StringJoiner line = new StringJoiner("&");
			for (Map.Entry<String, String> field : row.entrySet()) {
				line.add(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8) + "="
						+ URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
			}
			text.add(line.toString());
		}
		return text.toString().getBytes(StandardCharsets.UTF_8);
	}

	public void addRow() {
		rows.add(new LinkedHashMap<String, String>());
		current = rows.size() - 1;
	}

	/**
	 * Sets a field of the current row, adding the first row when there is none.
	 */
	public void setInfoByParam(String name, String value) {
		if (rows.isEmpty()) {
			addRow();
		}
		rows.get(current).put(name, value);
	}

	/**
	 * @return the field of the current row, or null
	 */
	public String getInfoByParam(String name) {
		return current >= 0 && current < rows.size() ? rows.get(current).get(name) : null;
	}

	public void beforeFirst() {
		current = -1;
	}

	public boolean nextRow() {
		return ++current < rows.size();
	}
}
