package constants;

/**
 * The keywords of the configuration file.
 */
public class BRunnerKeywords {

	/**
	 * The first segment of a key.
	 */
	public enum OuterLevel {
		INPUTDATA("scenario"), TOOL_PARAMETERS("configuration"), EXECUTION_PLATFORM_PARAMETERS("execution"),
		MEASURE("measure"), EXECUTE_ONLY("executeOnly"), REASONER("reasoner"), IMPORT("import"), EXPORT("export");

		public final String kw;

		OuterLevel(final String kw) {
			this.kw = kw;
		}
	}

	/**
	 * The keywords of the parser itself inside a section. The full form is prefixed with the outer
	 * keyword that owns the keyword, if any.
	 */
	public enum InnerLevel {
		PARAMETER_ID("id", null), JVM_ARGS("jvmArgs", OuterLevel.EXECUTION_PLATFORM_PARAMETERS),
		MIN_MEMORY("minMemory", OuterLevel.EXECUTION_PLATFORM_PARAMETERS),
		MAX_MEMORY("maxMemory", OuterLevel.EXECUTION_PLATFORM_PARAMETERS), DATA("data", OuterLevel.INPUTDATA),
		RULES("rules", OuterLevel.INPUTDATA), WORKLOAD("workload", OuterLevel.INPUTDATA),
		META_REASONER("metaReasoner", OuterLevel.REASONER);

		public final String kw;
		public final String full;

		InnerLevel(final String kw, final OuterLevel owner) {
			this.kw = kw;
			this.full = owner == null ? kw : owner.kw + "." + kw;
		}
	}
}
