/*
 * Pairs a ticket guid with its season ticket config through plain setters. toString embeds the
 * config's own output, or the word null when no config is set.
 */
package de.rendavia.mticket.seasonticket;

public class SeasonTicketWrapper
{
    private String               guid;
    private SeasonTicketConfig config;

    public String getGuid()
    {
        return guid;
    }

    @Override
    public String toString()
    {
        return "SeasonTicket{" +
                "guid='" + guid + '\'' +
                ", config=" + config +
                '}';
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public SeasonTicketConfig getConfig()
    {
        return config;
    }

    public void setConfig(SeasonTicketConfig config)
    {
        this.config = config;
    }
}
