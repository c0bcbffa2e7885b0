package dcserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the DCServer stand-in. The server's data: named tables of rows (column name to text),
 * loaded from the tab-separated files in stubs/server/data (first line the column names, '#' lines
 * ignored) and kept in memory.
 */
public class Store {

	private final File dir;
	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
	/** The last id given out per table, so an id is not given again after its row was deleted. */
	private final Map<String, Integer> lastIds = new HashMap<String, Integer>();

	Store(File dir) {
		this.dir = dir;
		reload();
	}

	/** Throws away every change and reads the seed files again. */
	public synchronized void reload() {
		tables.clear();
		lastIds.clear();
		File[] files = dir.listFiles((d, n) -> n.endsWith(".tsv"));
		if (files == null) {
			return;
		}
		for (File f : files) {
			try {
				tables.put(f.getName().replace(".tsv", ""), read(f));
			} catch (IOException e) {
				throw new IllegalStateException("can't read " + f, e);
			}
		}
	}

	private static List<Map<String, String>> read(File f) throws IOException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		String[] cols = null;
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			if (cols == null) {
				cols = cells;
				continue;
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < cols.length; i++) {
				row.put(cols[i], i < cells.length ? cells[i] : "");
			}
			rows.add(row);
		}
		return rows;
	}

	/** The live rows of a table (an empty table when there is no such file). */
	public synchronized List<Map<String, String>> table(String name) {
		List<Map<String, String>> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<Map<String, String>>();
			tables.put(name, t);
		}
		return t;
	}

	/** The rows that pass the test, in table order. */
	public List<Map<String, String>> where(String table, Predicate<Map<String, String>> test) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : table(table)) {
			if (test.test(row)) {
				out.add(row);
			}
		}
		return out;
	}

	/** The rows whose column holds the value. */
	public List<Map<String, String>> where(String table, String column, String value) {
		return where(table, r -> value.equals(r.get(column)));
	}

	/** The first row whose column holds the value, or null. */
	public Map<String, String> find(String table, String column, String value) {
		for (Map<String, String> row : table(table)) {
			if (value.equals(row.get(column))) {
				return row;
			}
		}
		return null;
	}

	/** Adds a row, giving it the next number in the id column, and returns it. */
	public Map<String, String> insert(String table, String idColumn, Map<String, String> row) {
		int max = lastIds.containsKey(table) ? lastIds.get(table) : 0;
		for (Map<String, String> r : table(table)) {
			try {
				max = Math.max(max, Integer.parseInt(r.get(idColumn)));
			} catch (NumberFormatException e) {
				// ids that are not numbers don't take part
			}
		}
		lastIds.put(table, max + 1);
		row.put(idColumn, String.valueOf(max + 1));
		table(table).add(row);
		return row;
	}

	/** A new row from alternating column names and values, for insert. */
	public static Map<String, String> row(String... kv) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			row.put(kv[i], kv[i + 1]);
		}
		return row;
	}

	public boolean delete(String table, String column, String value) {
		return table(table).removeIf(r -> value.equals(r.get(column)));
	}
}
