/*
 * The runners a platform parameter set can record; JMH is the only one.
 */
package constants;

public enum RunnersConstants {
	JMH
}
