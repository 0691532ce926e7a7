package de.rendavia.mticket.model.ticket;

/**
 * The five state elements (texts, colours, ...) resolved for a ticket header. An element may be
 * an InheritElement, meaning the value is taken from another result (AppUtils.mergeTicketData).
 */
public class TicketStateResult {

    private TicketElement first;
    private TicketElement second;
    private TicketElement third;
    private TicketElement fourth;
    private TicketElement fifth;

    public TicketElement getFirst() {
        return first;
    }

    public void setFirst(TicketElement first) {
        this.first = first;
    }

    public TicketElement getSecond() {
        return second;
    }

    public void setSecond(TicketElement second) {
        this.second = second;
    }

    public TicketElement getThird() {
        return third;
    }

    public void setThird(TicketElement third) {
        this.third = third;
    }

    public TicketElement getFourth() {
        return fourth;
    }

    public void setFourth(TicketElement fourth) {
        this.fourth = fourth;
    }

    public TicketElement getFifth() {
        return fifth;
    }

    public void setFifth(TicketElement fifth) {
        this.fifth = fifth;
    }
}
