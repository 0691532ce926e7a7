package app.options;

import java.util.Objects;

import requests.RequestState;

/**
 * Request options as edited on an options screen; two states are equal when they carry the same
 * products and option values.
 */
public class OptionsRequestState extends RequestState {

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OptionsRequestState)) return false;
        OptionsRequestState that = (OptionsRequestState) o;
        return Objects.equals(products, that.products) && optionValues.equals(that.optionValues);
    }

    @Override
    public int hashCode() {
        return Objects.hash(products, optionValues);
    }
}
