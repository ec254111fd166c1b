package api.running;

/**
 * The keywords that a tool accepts in its configurations. An implementation has a no-argument
 * constructor and lists the keywords as constants of enums nested in it.
 */
public interface IToolKeywordsMenu {

	/**
	 * Throws when the menu itself is unusable.
	 */
	public void sanityCheck();
}
