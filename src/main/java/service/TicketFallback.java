package service;

/**
 * Ticket settings offered when no ticket shop is connected.
 */
public interface TicketFallback {
    void openSettings();
}
