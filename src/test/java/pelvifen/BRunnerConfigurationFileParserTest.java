/*
 * Tests the configuration file parser end to end. Each test writes bench.cf and sample data files
 * into a temporary folder, parses the file, then checks the task lines of the printed benchmark
 * and the order of the property sets. Task lines come from the benchmark's toString with its first
 * line, the name, skipped. The assertions therefore follow Task's line format and PropertySet's
 * id-then-name order.
 */
package pelvifen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import api.definition.config.IExport;
import api.definition.config.common.IPropertySet;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.configuration2.ex.ConfigurationException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BRunnerConfigurationFileParserTest {

	/**
	 * Nested, so getName gives a binary name containing $, which the export lines below use and
	 * Class.forName loads.
	 */
	public static class CsvExport implements IExport {
	}

	public static class JsonExport implements IExport {
	}

	/**
	 * JUnit supplies a new temporary folder for each test, so files written by one test never
	 * reach another.
	 */
	@TempDir
	Path dir;

	/**
	 * Creates parent folders first, so names such as data/a.json or sub/platforms.cf work; returns
	 * the written path.
	 */
	private Path write(final String name, final String... lines) throws IOException {
		final Path file = dir.resolve(name);
		Files.createDirectories(file.getParent());
		return Files.write(file, List.of(lines));
	}

	/**
	 * Parses bench.cf, written with the given lines beside data/a.json and data/b.json.
	 */
	private BRunnerConfigurationFileParser parse(final String... lines) throws Exception {
		write("data/a.json", "{}");
		write("data/b.json", "{}");
		final BRunnerConfigurationFileParser parser = new BRunnerConfigurationFileParser();
		// Parsing runs here, so tests wrap parse in assertThrows to check errors raised while
		// reading the file.
		parser.parse(write("bench.cf", lines).toString());
		return parser;
	}

	private static List<String> tasks(final BRunnerConfigurationFileParser parser) {
		// Skips the benchmark name and leaves one line per task, in task order.
		return parser.getBenchmark().toString().lines().skip(1).toList();
	}

	private static List<String> names(final Collection<? extends IPropertySet<?>> sets) {
		return sets.stream().map(IPropertySet::getName).toList();
	}

	@Test
	void parsesOneTaskPerCombinationScenarioOutermost() throws Exception {
		// The file lists s2 before s1 and c2 before c1, so the expected order below comes from
		// sorting by name, not from file order.
		final BRunnerConfigurationFileParser parser = parse("reasoner=standin", "scenario.s2.data=data/b.json",
				"scenario.s1.data=data/a.json", "configuration.c2.threads=4", "configuration.c1.timeout=60",
				"execution.e1.maxMemory=2G");
		final List<String> tasks = tasks(parser);
		// Scenario is the outer loop and tool set the inner: tasks 1 and 2 run c1 and c2 on s1,
		// and 3 and 4 do the same on s2. With no measure line, every task ends with time {}, and
		// bench in the name matches the file bench.cf.
		final String[] expected = { "1_c1_s1", "2_c2_s1", "3_c1_s2", "4_c2_s2" };
		assertEquals(expected.length, tasks.size());
		for (int i = 0; i < expected.length; i++) {
			assertTrue(tasks.get(i).matches("BENCH_\\d+_bench--TASK_" + expected[i] + ": .* \\| time \\{\\}"),
					tasks.get(i));
		}
		assertEquals(List.of("s1", "s2"), names(parser.getInputDatas()));
		assertEquals(List.of("c1", "c2"), names(parser.getToolsParam()));
		assertEquals(List.of("e1"), names(parser.getPlatformsParam()));
		// Read as a field, since the test shares the parser's package; with no export line the
		// list is empty.
		assertTrue(parser.exportClasses.isEmpty());
	}

	@Test
	void idsOrderTheSetsBeforeNames() throws Exception {
		final BRunnerConfigurationFileParser parser = parse("reasoner=standin", "scenario.s1.data=data/a.json",
				"scenario.s1.id=2", "scenario.s2.data=data/b.json", "scenario.s2.id=1", "scenario.s3.data=data/a.json",
				"configuration.c1.timeout=60", "execution.e1.maxMemory=2G");
		// s2 has id 1 and s1 has id 2, so s2 comes first; s3 has no id, and nullsLast puts it
		// after both.
		assertEquals(List.of("s2", "s1", "s3"), names(parser.getInputDatas()));
		// Task numbers follow the sorted scenarios, so task 1 uses s2.
		assertTrue(tasks(parser).get(0).contains("TASK_1_c1_s2: "));
	}

	@Test
	void directoryGivesOneScenarioPerSupportedFileSelectedByExecuteOnly() throws Exception {
		// txt is not among the supported formats, so the folder yields two scenarios, one from
		// a.json and one from b.nt.
		write("data/dir/a.json", "{}");
		write("data/dir/b.nt", "");
		write("data/dir/notes.txt", "");
		final String[] common = { "reasoner=standin", "scenario.s1.data=data/dir/", "scenario.s2.data=data/a.json",
				"configuration.c1.timeout=60", "configuration.c2.threads=4", "execution.e1.maxMemory=2G" };

		// The executeOnly fields read scenario, tool set, platform set and measure, and * matches
		// anything. Keeping only s1 gives 2 expanded scenarios times 2 tool sets, which is 4
		// tasks.
		final BRunnerConfigurationFileParser selected = parse(concat(common, "executeOnly=s1 * * time"));
		// Expanded scenarios are named s1@@@1 and s1@@@2, the first holds a.json, and s2 keeps its
		// name.
		assertEquals(List.of("s1@@@1", "s1@@@2", "s2"), names(selected.getInputDatas()));
		assertTrue(selected.getInputDatas().iterator().next().toString().endsWith("a.json}"));
		final List<String> tasks = tasks(selected);
		assertEquals(4, tasks.size());
		assertTrue(tasks.stream().allMatch(task -> task.matches(".*_s1@@@[12]: .*")), tasks.toString());

		// Two executeOnly lines add up: s1 with c1 gives 2 tasks and s2 with c2 gives 1, for 3 in
		// all, with the s2 task last.
		final List<String> twoLines = tasks(parse(concat(common, "executeOnly=s1 c1 * *", "executeOnly=s2 c2 * *")));
		assertEquals(3, twoLines.size());
		assertTrue(twoLines.get(2).contains("_c2_s2: "), twoLines.toString());

		// A name in executeOnly that matches no set is rejected, and the message names it.
		final IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class,
				() -> parse(concat(common, "executeOnly=s9 * * *")));
		assertTrue(unknown.getMessage().contains("Unrecognized parameter value s9"));
	}

	@Test
	void missingOrUnsupportedScenarioFilesAreNotFound() throws Exception {
		write("notes.txt", "");
		write("empty/notes.txt", "");
		// A missing file, a file with an unsupported extension and a folder holding no supported
		// file each raise FileNotFoundException.
		for (final String data : List.of("missing.json", "notes.txt", "empty/")) {
			assertThrows(FileNotFoundException.class, () -> parse("reasoner=standin", "scenario.s1.data=" + data,
					"configuration.c1.timeout=60", "execution.e1.maxMemory=2G"), data);
		}
	}

	@Test
	void executionsFoldMemoryIntoJvmArgs() throws Exception {
		final BRunnerConfigurationFileParser parser = parse("reasoner=standin", "scenario.s1.data=data/a.json",
				"configuration.c1.timeout=60", "execution.e1.maxMemory=2G", "execution.e2.jvmArgs=-Dx=1 -Xss4m",
				"execution.e2.minMemory=512M", "execution.e3.jvmArgs=-Xss4m", "execution.e4.id=4");
		// maxMemory becomes -Xmx and minMemory becomes -Xms, appended after jvmArgs: e2 gives
		// -Dx=1 -Xss4m -Xms512M. The memory keys and the jvmArgs prefix disappear. e4, which has
		// only an id, gets an empty jvmArgs and sorts first by that id.
		assertEquals(
				"[e4 {execution.id=4, jvmArgs=}, e1 {jvmArgs=-Xmx2G}, e2 {jvmArgs=-Dx=1 -Xss4m -Xms512M},"
						+ " e3 {jvmArgs=-Xss4m}]",
				parser.getPlatformsParam().toString());

		// Setting the maximum memory twice, as -Xmx in jvmArgs and as maxMemory, is refused, and
		// the message names the jvmArgs key.
		final IllegalArgumentException both = assertThrows(IllegalArgumentException.class,
				() -> parse("reasoner=standin", "scenario.s1.data=data/a.json", "configuration.c1.timeout=60",
						"execution.e1.jvmArgs=-Xmx1G", "execution.e1.maxMemory=2G"));
		assertTrue(both.getMessage().contains("execution.e1.jvmArgs"));
	}

	@Test
	void toolConfigurationsAreCheckedAgainstTheKeywordMenu() throws Exception {
		final String[] rest = { "scenario.s1.data=data/a.json", "configuration.c1.timeout=60",
				"configuration.c1.id=3", "execution.e1.maxMemory=2G" };
		// The tool can be named by reasoner or by reasoner.metaReasoner; c1's id passes because id
		// belongs to the parser.
		assertEquals(1, tasks(parse(concat(rest, "reasoner=standin"))).size());
		assertEquals(1, tasks(parse(concat(rest, "reasoner.metaReasoner=standin"))).size());

		// colour is not a keyword of the standin menu, which has only timeout and threads, so it
		// is refused.
		final IllegalArgumentException colour = assertThrows(IllegalArgumentException.class,
				() -> parse(concat(rest, "reasoner=standin", "configuration.c1.colour=red")));
		assertTrue(colour.getMessage().contains("colour"));
		// Without a reasoner line no tool class is found; an unknown nickname gives a message
		// listing the known ones, here standin.
		assertThrows(ClassNotFoundException.class, () -> parse(rest));
		final ClassNotFoundException nosuch = assertThrows(ClassNotFoundException.class,
				() -> parse(concat(rest, "reasoner=nosuch")));
		assertTrue(nosuch.getMessage().contains("standin"));
	}

	@Test
	void configuredMeasuresReplaceTheTimeMeasure() throws Exception {
		final List<String> tasks = tasks(parse("reasoner=standin", "scenario.s1.data=data/a.json",
				"configuration.c1.timeout=60", "execution.e1.maxMemory=2G", "measure.memory.unit=MB"));
		assertEquals(1, tasks.size());
		// A measure line replaces the default time measure, and its key keeps the measure prefix
		// but loses the set name.
		assertTrue(tasks.get(0).endsWith("| memory {measure.unit=MB}"), tasks.get(0));
	}

	@Test
	void exportClassesAreLoaded() throws Exception {
		final String[] rest = { "reasoner=standin", "scenario.s1.data=data/a.json", "configuration.c1.timeout=60",
				"execution.e1.maxMemory=2G" };
		// Class names are split at the comma and kept in file order; the space after the comma
		// still lets both load.
		assertEquals(List.of(CsvExport.class, JsonExport.class),
				parse(concat(rest, "export=" + CsvExport.class.getName() + ", " + JsonExport.class.getName()))
						.exportClasses);

		// A class that loads but does not implement IExport raises ConfigurationException; an
		// unknown class name raises ClassNotFoundException.
		final ConfigurationException notExport = assertThrows(ConfigurationException.class,
				() -> parse(concat(rest, "export=java.lang.String")));
		assertTrue(notExport.getMessage().contains("java.lang.String"));
		assertThrows(ClassNotFoundException.class, () -> parse(concat(rest, "export=nosuch.Export")));
	}

	@Test
	void importPullsInOtherFiles() throws Exception {
		write("tools.cf", "configuration.c1.timeout=60", "configuration.c2.threads=4");
		write("sub/platforms.cf", "execution.e1.maxMemory=2G");
		final BRunnerConfigurationFileParser parser = parse("reasoner=standin", "scenario.s1.data=data/a.json",
				"import=tools.cf, sub/platforms.cf");
		assertEquals(2, tasks(parser).size());
		assertEquals(List.of("c1", "c2"), names(parser.getToolsParam()));
		assertEquals(List.of("e1"), names(parser.getPlatformsParam()));

		// Importing a missing file fails during loading, and the message names the file.
		final ConfigurationException missing = assertThrows(ConfigurationException.class,
				() -> parse("reasoner=standin", "import=nosuch.cf"));
		assertTrue(missing.getMessage().contains("nosuch.cf"));
	}

	@Test
	void printShowsTheBenchmarkThenTheUnusedKeys() throws Exception {
		write("tools.cf", "configuration.c1.timeout=60");
		// REASONER in capitals still selects the tool, and foo=bar is the only key that no parser
		// reads.
		final BRunnerConfigurationFileParser parser = parse("REASONER=standin", "scenario.s1.data=data/a.json",
				"scenario.s1.id=1", "import=tools.cf", "execution.e1.jvmArgs=-Xss4m", "execution.e1.maxMemory=2G",
				"measure.time.unit=ms", "executeOnly=s1 * * time", "export=" + CsvExport.class.getName(), "foo=bar");
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final PrintStream console = System.out;
		// Standard output is captured and restored in finally, so a failing print never leaves
		// later tests writing into the buffer.
		System.setOut(new PrintStream(out, true));
		try {
			parser.print();
		} finally {
			System.setOut(console);
		}
		final List<String> lines = out.toString().lines().toList();
		// print writes the benchmark first, here its name plus one task, and ends with the unused
		// keys as a list.
		assertEquals(parser.getBenchmark().toString().lines().toList(), lines.subList(0, 2));
		assertEquals("[foo]", lines.get(lines.size() - 1));
	}

	/**
	 * Returns a new array with more appended after lines; neither input array changes.
	 */
	private static String[] concat(final String[] lines, final String... more) {
		final String[] all = Arrays.copyOf(lines, lines.length + more.length);
		System.arraycopy(more, 0, all, lines.length, more.length);
		return all;
	}
}
