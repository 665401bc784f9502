package com.jaltatia.cas.phonenumber.dao.common;

/**
 * A user deleted from a contact source: its value (e-mail address), the source and the time it
 * was recorded as deleted (epoch milliseconds; null until stored).
 */
public class DeletedUser
{
    private final String value;
    private final String contactSource;
    private final Long timestamp;

    public DeletedUser(String value, String contactSource, Long timestamp)
    {
        this.value = value;
        this.contactSource = contactSource;
        this.timestamp = timestamp;
    }

    public String getValue() { return value; }

    public String getContactSource() { return contactSource; }

    public Long getTimestamp() { return timestamp; }

    @Override
    public String toString()
    {
        return "DeletedUser [value=" + value + ", contactSource=" + contactSource + ", timestamp=" + timestamp + "]";
    }
}
