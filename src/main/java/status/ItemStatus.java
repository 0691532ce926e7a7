/*
 * Holds one integer status that starts at 0, is marked @Persisted, and is read through getStatus.
 */
package status;

import persistence.Persisted;

public class ItemStatus {

    @Persisted
    private Integer status = 0;

    public ItemStatus() {
    }

    public Integer getStatus() {
        return status;
    }

}
