/*
 * Builds a JSON parser in which the options-map type is handled by OptionsMapDeserializer, so each
 * option value becomes an HciOptionHandler of String, Integer or Boolean according to the
 * RequestOption subclass the caller registered for that key. The constructor takes a builder from
 * HciJsonFactory, attaches the deserializer for the map type and stores the built result in gson.
 */
package hci.adapter;

import androidx.annotation.Nullable;

import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.model.StringRequestOption;
import de.talnolor.hci.handler.options.HciOptionHandler;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import t9.k_2;
import t9.l_2;
import t9.m_2;
import t9.p_2;

/**
 * Helper class to deserialize HCI options properly.
 */
public class HciOptionsParser {
    public t9.e_2 gson;

    /**
     * Initialize parser.
     */
    public HciOptionsParser(@Nullable Map<String, RequestOption> options) {
        w4.k_2 builder = HciJsonFactory.Companion.createBuilder();
        // The map type is read from a type-token subclass so that its generic arguments are kept
        // at runtime.
        Type type = new OptionsMapTypeToken(this).b;
        builder.d(type, new OptionsMapDeserializer(options));
        gson = builder.b();
    }

    /**
     * Custom deserializer that deserializes a Map of options properly.
     */
    public static class OptionsMapDeserializer implements l_2 {

        public final Map<String, RequestOption> options;

        public OptionsMapDeserializer(Map<String, RequestOption> options) {
            this.options = options;
        }

        @Override
        public Map<String, HciOptionHandler> b(m_2 json, Type typeOfT, k_2 context) {
            Map<String, HciOptionHandler> retVal = new HashMap<>();

            // With null options nothing is read from json, and an empty map is returned.
            if (options != null) {
                p_2 object = json.j();
                for (Map.Entry<String, m_2> entry : object.o()) {
                    // Only keys present in options are kept. For example, a JSON key mapped there
                    // to an IntRequestOption yields an HciOptionHandler<Integer>, and a key that
                    // is not listed is dropped.
                    if (options.containsKey(entry.getKey())) {
                        p_2 optionObject = entry.getValue().j();
                        Type type;
                        if (options.get(entry.getKey()) instanceof StringRequestOption) {
                            type = new StringOptionTypeToken(this).b;
                        } else if (options.get(entry.getKey()) instanceof IntRequestOption) {
                            type = new IntOptionTypeToken(this).b;
                        } else if (options.get(entry.getKey()) instanceof BoolRequestOption) {
                            type = new BoolOptionTypeToken(this).b;
                        } else {
                            // Keys whose RequestOption belongs to any other subclass are skipped
                            // as well.
                            continue;
                        }

                        // Explicitly set this type of HciOptionHandler on the option
                        HciOptionHandler option = context.a(optionObject, type);
                        retVal.put(entry.getKey(), option);
                    }
                }
            }
            return retVal;
        }
    }
}
