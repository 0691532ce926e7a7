/*
 * Declares abstract accessors, two yielding HttpHost, and two nested two-value enums.
 */
package w5;

import org.apache.http.HttpHost;

public interface c_2 {

    int a();

    boolean b();

    boolean c();

    HttpHost d();

    HttpHost e();

    enum a_2 {
        PLAIN,
        LAYERED;
    }

    enum b_2 {
        PLAIN,
        TUNNELLED;
    }
}
