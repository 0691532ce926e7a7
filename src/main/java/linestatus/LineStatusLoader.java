package linestatus;

import android.content.Context;

import de.talnolor.utils.Result;

import kotlin.jvm.functions.Function0;

import model.LineStatus;

import products.Product;

/**
 * Gets the current status of a line. This build has no line status service, so the status the
 * product already carries is the result; a product without one gives a failure.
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
        if (product.lineStatus != null) {
            return new Result.Success<>(product.lineStatus);
        }
        return new Result.Failure<>(new Exception("No line status for " + product.name));
    }
}
