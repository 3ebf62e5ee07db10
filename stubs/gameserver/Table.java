// Game-server stand-in for tests and the start command: one tab-separated data file beside the stand-in
// (first line the column names, '#' lines are comments), read as rows of named cells.
package gameserver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Table {
	public final String name;
	public final List<String> columns;
	public final List<Row> rows = new ArrayList<>();

	/** One row; cells by column name. */
	public static final class Row {
		final Map<String, String> cells = new LinkedHashMap<>();

		public String s(String col) {
			String v = cells.get(col);
			if (v == null) {
				throw new IllegalArgumentException("no column " + col);
			}
			return v;
		}

		public int i(String col) {
			return Integer.parseInt(s(col));
		}

		public long l(String col) {
			return Long.parseLong(s(col));
		}

		/** Comma-separated ints; an empty cell or "-" gives none. */
		public List<Integer> ints(String col) {
			List<Integer> out = new ArrayList<>();
			String v = s(col);
			if (!v.isEmpty() && !v.equals("-")) {
				for (String p : v.split(",")) {
					out.add(Integer.parseInt(p.trim()));
				}
			}
			return out;
		}
	}

	private Table(String name, List<String> columns) {
		this.name = name;
		this.columns = columns;
	}

	/** Reads gameserver/data/<path>.tsv from the class path. */
	static Table load(String path) {
		String res = "data/" + path + ".tsv";
		try (InputStream in = Table.class.getResourceAsStream(res)) {
			if (in == null) {
				throw new IllegalStateException("missing data file gameserver/" + res);
			}
			BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			Table t = null;
			String line;
			int n = 0;
			while ((line = r.readLine()) != null) {
				n++;
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] cells = line.split("\t", -1);
				if (t == null) {
					t = new Table(path.substring(path.lastIndexOf('/') + 1), Arrays.asList(cells));
					continue;
				}
				if (cells.length != t.columns.size()) {
					throw new IllegalStateException(res + ":" + n + ": " + cells.length + " cells, header has " + t.columns.size());
				}
				Row row = new Row();
				for (int i = 0; i < cells.length; i++) {
					row.cells.put(t.columns.get(i), cells[i]);
				}
				t.rows.add(row);
			}
			if (t == null) {
				throw new IllegalStateException("empty data file " + res);
			}
			return t;
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** First row whose column equals the value, or null. */
	public Row find(String col, Object value) {
		String v = String.valueOf(value);
		for (Row row : rows) {
			if (row.s(col).equals(v)) {
				return row;
			}
		}
		return null;
	}

	/** First row whose two columns equal the values, or null. */
	public Row find(String col, Object value, String col2, Object value2) {
		String v2 = String.valueOf(value2);
		for (Row row : findAll(col, value)) {
			if (row.s(col2).equals(v2)) {
				return row;
			}
		}
		return null;
	}

	public List<Row> findAll(String col, Object value) {
		String v = String.valueOf(value);
		List<Row> out = new ArrayList<>();
		for (Row row : rows) {
			if (row.s(col).equals(v)) {
				out.add(row);
			}
		}
		return out;
	}

	/** The master-table form the client parses: every cell of every row joined by '|'. */
	String pipeData(int colCount) {
		StringBuilder sb = new StringBuilder();
		for (Row row : rows) {
			int c = 0;
			for (String v : row.cells.values()) {
				if (c++ == colCount) {
					break;
				}
				if (v.contains("|")) {
					throw new IllegalStateException(name + ": cell holds '|': " + v);
				}
				sb.append(v).append('|');
			}
		}
		return sb.toString();
	}
}
