package w5;

/**
 * Always hands out the same shared instance, whatever name is asked for.
 */
public class a_2 implements org.slf4j.ILoggerFactory {

    /**
     * The argument is never used; every instance behaves the same.
     */
    public a_2(int ignored) {
    }

    @Override
    public org.slf4j.Logger getLogger(String name) {
        return org.slf4j.helpers.NOPLogger.NOP_LOGGER;
    }
}
