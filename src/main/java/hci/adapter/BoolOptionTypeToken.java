/*
 * Type token for HciOptionHandler<Boolean>; the constructor argument is ignored.
 */
package hci.adapter;

import de.talnolor.hci.handler.options.HciOptionHandler;

public class BoolOptionTypeToken extends x9.a_2<HciOptionHandler<Boolean>> {

    public BoolOptionTypeToken(HciOptionsParser.OptionsMapDeserializer deserializer) {}
}
