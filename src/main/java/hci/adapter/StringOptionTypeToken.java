/*
 * Type token for HciOptionHandler<String>; the constructor argument is ignored.
 */
package hci.adapter;

import de.talnolor.hci.handler.options.HciOptionHandler;

public class StringOptionTypeToken extends x9.a_2<HciOptionHandler<String>> {

    public StringOptionTypeToken(HciOptionsParser.OptionsMapDeserializer deserializer) {}
}
