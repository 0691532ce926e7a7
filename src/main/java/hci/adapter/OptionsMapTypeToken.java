package hci.adapter;

import de.talnolor.hci.handler.options.HciOptionHandler;

import java.util.Map;

/**
 * Custom TypeToken required to tell Gson properly what types to use for deserializing which options.
 */
public class OptionsMapTypeToken extends x9.a_2<Map<String, HciOptionHandler>> {

    /**
     * The parser argument is neither stored nor read; only the generic type matters.
     */
    public OptionsMapTypeToken(HciOptionsParser parser) {}
}
