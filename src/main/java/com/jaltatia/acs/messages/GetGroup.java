package com.jaltatia.acs.messages;


import java.io.Serializable;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A contact group of a user as returned by the REST interface: its name and the member contact ids.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class GetGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupName;
    private List<String> groupMembers;

    public GetGroup() {
    }

    public GetGroup(String groupName, List<String> groupMembers) {
        this.groupName = groupName;
        this.groupMembers = groupMembers;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(List<String> groupMembers) {
        this.groupMembers = groupMembers;
    }

}
