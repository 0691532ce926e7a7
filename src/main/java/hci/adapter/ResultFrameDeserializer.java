/*
 * Builds an HCIServiceResultFrame from a JSON object, copying id, err, errTxt, errTxtOut and meth
 * when they are present and leaving absent ones unset. The meth string also picks the concrete
 * result class by reflection, and res is parsed as that class through the context, so each service
 * method gets its own result type.
 */
package hci.adapter;

import android.util.Log;

import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Custom deserializer that is able to determine the type of the HCI service result object by the service method.
 */
public class ResultFrameDeserializer implements JsonDeserializer<HCIServiceResultFrame> {

    @Override
    public HCIServiceResultFrame deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        HCIServiceResultFrame hciServiceResultFrame = new HCIServiceResultFrame();

        JsonObject object = json.getAsJsonObject();
        JsonElement id = object.get("id");
        if (id != null) {
            hciServiceResultFrame.setId(id.getAsString());
        }
        JsonElement err = object.get("err");
        if (err != null) {
            HCIServiceError serviceError = HCIServiceError.fromValue(err.getAsString());
            hciServiceResultFrame.setErr(serviceError);
        }
        JsonElement errTxt = object.get("errTxt");
        if (errTxt != null) {
            hciServiceResultFrame.setErrTxt(errTxt.getAsString());
        }
        JsonElement errTxtOut = object.get("errTxtOut");
        if (errTxtOut != null) {
            hciServiceResultFrame.setErrTxtOut(errTxtOut.getAsString());
        }
        JsonElement meth = object.get("meth");
        if (meth != null) {
            HCIServiceMethod method = HCIServiceMethod.fromValue(meth.getAsString());
            hciServiceResultFrame.setMeth(method);
            // "Subscription" is shortened to "Subscr" only in the class name. For example, meth
            // "SubscriptionCreate" looks up HCIServiceResult_SubscrCreate, while setMeth above was
            // given the unshortened value.
            String methodClassName = meth.getAsString().replace("Subscription", "Subscr");
            try {
                // The result class must live beside HCIServiceResult with the method suffix after
                // an underscore, because the name is built from HCIServiceResult's fully qualified
                // name.
                Class<?> methodClass = Class.forName(HCIServiceResult.class.getName() + '_' + methodClassName);
                HCIServiceResult result = context.deserialize(object.getAsJsonObject("res"), methodClass);
                hciServiceResultFrame.setRes(result);
            } catch (Exception e) {
                Log.e(ResultFrameDeserializer.class.getSimpleName(), String.valueOf(e.getClass()) + " on deserializing HCIServiceResult_" + methodClassName, e);
                // Here we know which class would expect the response, which is useful for debugging
                // We simply return null instead of crashing the whole response
                hciServiceResultFrame.setRes(null);
            }
        }

        return hciServiceResultFrame;
    }
}
