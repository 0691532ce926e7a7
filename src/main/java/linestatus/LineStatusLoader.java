/*
 * Sends a LINE_INFO request holding only the product's name through HciRequestClient and returns
 * once the answer is there. The answer is mapped into a LineStatus with the status text, a
 * coloured label and the messages from HciMapping. As a Function0 it can be run as a task whose
 * Result goes to LineStatusResultHandler.
 */
package linestatus;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;

import app.activity.RequestException;

import de.talnolor.common.R;
import de.talnolor.hci.HciMapping;
import de.talnolor.hci.HciRequestClient;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResult_LineInfo;
import de.talnolor.utils.Result;

import kotlin.jvm.functions.Function0;

import model.LabelStyle;
import model.LineStatus;

import products.Product;

/**
 * Gets the current status of a line and its messages from the journey-planner server; the status
 * label is coloured by the status (ok, delayed, disrupted). A failed request gives a failure.
 */
public class LineStatusLoader implements Function0<Result<LineStatus>> {

    public final Context context;
    public final Product product;

    public LineStatusLoader(Context context, Product product) {
        this.context = context;
        this.product = product;
    }

    @Override
    public Result<LineStatus> invoke() {
        JsonObject req = new JsonObject();
        req.addProperty("line", product.name);
        try {
            HCIServiceResult_LineInfo lineInfo = (HCIServiceResult_LineInfo) new HciRequestClient(context).request(HCIServiceMethod.LINE_INFO, req).getRes();
            String status = lineInfo.getLine().getStatus();
            // Any status other than exactly "ok" or "delayed", including null, gets the disrupted
            // colour. The literal comes first in equals, so a null status does not throw.
            int color = ContextCompat.getColor(context, "ok".equals(status) ? R.color.haf_line_status_ok
                    : "delayed".equals(status) ? R.color.haf_line_status_delayed : R.color.haf_line_status_disrupted);
            // The status colour is the first colour of the label, and the second is fixed opaque
            // white.
            LineStatus lineStatus = new LineStatus(lineInfo.getLine().getStatusTxt(), new LabelStyle(color, 0xFFFFFFFF), null, null);
            lineStatus.setMessages(HciMapping.toLineMessages(lineInfo));
            return new Result.Success<>(lineStatus);
        } catch (RequestException e) {
            return new Result.Failure<>(e);
        }
    }
}
