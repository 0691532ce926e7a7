/*
 * Type token for HciOptionHandler<Integer>; the constructor argument is ignored.
 */
package hci.adapter;

import de.talnolor.hci.handler.options.HciOptionHandler;

public class IntOptionTypeToken extends x9.a_2<HciOptionHandler<Integer>> {

    public IntOptionTypeToken(HciOptionsParser.OptionsMapDeserializer deserializer) {}
}
