/*
 * Binds the text of the XML type discRsnType to Java constants. JAXB uses each @XmlEnumValue to
 * map element text to a constant when reading and back to text when writing. value() and
 * fromValue() do the same conversion by hand, using the string stored in each constant. That
 * string matches the annotation text exactly, including spellings such as "CallerNotregistered"
 * and "NoPermision", so input must carry those forms to match.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "discRsnType")
@XmlEnum
public enum DiscRsnType {

    @XmlEnumValue("Normal")
    NORMAL("Normal"),
    @XmlEnumValue("AuthenticationProblems")
    AUTHENTICATION_PROBLEMS("AuthenticationProblems"),
    @XmlEnumValue("BearerCapabilityNotAvailable")
    BEARER_CAPABILITY_NOT_AVAILABLE("BearerCapabilityNotAvailable"),
    @XmlEnumValue("BearerCapabilityNotImplemented")
    BEARER_CAPABILITY_NOT_IMPLEMENTED("BearerCapabilityNotImplemented"),
    @XmlEnumValue("Busy")
    BUSY("Busy"),
    @XmlEnumValue("CallerNotregistered")
    CALLER_NOTREGISTERED("CallerNotregistered"),
    @XmlEnumValue("CallForwarded")
    CALL_FORWARDED("CallForwarded"),
    @XmlEnumValue("ChannelNotAcceptable")
    CHANNEL_NOT_ACCEPTABLE("ChannelNotAcceptable"),
    @XmlEnumValue("ChannelNotAvailable")
    CHANNEL_NOT_AVAILABLE("ChannelNotAvailable"),
    @XmlEnumValue("ControlError")
    CONTROL_ERROR("ControlError"),
    @XmlEnumValue("DestinationOutOfOrder")
    DESTINATION_OUT_OF_ORDER("DestinationOutOfOrder"),
    @XmlEnumValue("ExchangeRoutingError")
    EXCHANGE_ROUTING_ERROR("ExchangeRoutingError"),
    @XmlEnumValue("FacilityRejected")
    FACILITY_REJECTED("FacilityRejected"),
    @XmlEnumValue("IncomingCallsBarredWithinCUG")
    INCOMING_CALLS_BARRED_WITHIN_CUG("IncomingCallsBarredWithinCUG"),
    @XmlEnumValue("InternalError")
    INTERNAL_ERROR("InternalError"),
    @XmlEnumValue("InterworkingUnspecified")
    INTERWORKING_UNSPECIFIED("InterworkingUnspecified"),
    @XmlEnumValue("InvalidNumberFormat")
    INVALID_NUMBER_FORMAT("InvalidNumberFormat"),
    @XmlEnumValue("InvalidRevision")
    INVALID_REVISION("InvalidRevision"),
    @XmlEnumValue("NetworkOutOfOrder")
    NETWORK_OUT_OF_ORDER("NetworkOutOfOrder"),
    @XmlEnumValue("NoAnswer")
    NO_ANSWER("NoAnswer"),
    @XmlEnumValue("NoControl")
    NO_CONTROL("NoControl"),
    @XmlEnumValue("NoPermision")
    NO_PERMISION("NoPermision"),
    @XmlEnumValue("NoResources")
    NO_RESOURCES("NoResources"),
    @XmlEnumValue("NotAuthorized")
    NOT_AUTHORIZED("NotAuthorized"),
    @XmlEnumValue("NotSelected")
    NOT_SELECTED("NotSelected"),
    @XmlEnumValue("NoUserResponding")
    NO_USER_RESPONDING("NoUserResponding"),
    @XmlEnumValue("NumberChanged")
    NUMBER_CHANGED("NumberChanged"),
    @XmlEnumValue("OnlyRestrictedDigitalAvailable")
    ONLY_RESTRICTED_DIGITAL_AVAILABLE("OnlyRestrictedDigitalAvailable"),
    @XmlEnumValue("OverLimit")
    OVER_LIMIT("OverLimit"),
    @XmlEnumValue("ProtocolAuthenticationFailed")
    PROTOCOL_AUTHENTICATION_FAILED("ProtocolAuthenticationFailed"),
    @XmlEnumValue("ProtocolAuthenticationRequired")
    PROTOCOL_AUTHENTICATION_REQUIRED("ProtocolAuthenticationRequired"),
    @XmlEnumValue("ProtocolAuthenParamsUnsupported")
    PROTOCOL_AUTHEN_PARAMS_UNSUPPORTED("ProtocolAuthenParamsUnsupported"),
    @XmlEnumValue("RecoveryOfTimerExpiry")
    RECOVERY_OF_TIMER_EXPIRY("RecoveryOfTimerExpiry"),
    @XmlEnumValue("Rejected")
    REJECTED("Rejected"),
    @XmlEnumValue("RegisterServiceFailed")
    REGISTER_SERVICE_FAILED("RegisterServiceFailed"),
    @XmlEnumValue("SecurityDenied")
    SECURITY_DENIED("SecurityDenied"),
    @XmlEnumValue("ServiceOrOptionNotAvailable")
    SERVICE_OR_OPTION_NOT_AVAILABLE("ServiceOrOptionNotAvailable"),
    @XmlEnumValue("ServiceOrOptionNotImplemented")
    SERVICE_OR_OPTION_NOT_IMPLEMENTED("ServiceOrOptionNotImplemented"),
    @XmlEnumValue("SubscriberAbsent")
    SUBSCRIBER_ABSENT("SubscriberAbsent"),
    @XmlEnumValue("SwitchingEquipmentCongestion")
    SWITCHING_EQUIPMENT_CONGESTION("SwitchingEquipmentCongestion"),
    @XmlEnumValue("TemporaryFailure")
    TEMPORARY_FAILURE("TemporaryFailure"),
    @XmlEnumValue("TransmitError")
    TRANSMIT_ERROR("TransmitError"),
    @XmlEnumValue("UnreachableDestination")
    UNREACHABLE_DESTINATION("UnreachableDestination"),
    @XmlEnumValue("UnallocatedNumber")
    UNALLOCATED_NUMBER("UnallocatedNumber"),
    @XmlEnumValue("UndefinedReason")
    UNDEFINED_REASON("UndefinedReason"),
    @XmlEnumValue("UnreachableServer")
    UNREACHABLE_SERVER("UnreachableServer"),
    @XmlEnumValue("UserNotMemberOfCUG")
    USER_NOT_MEMBER_OF_CUG("UserNotMemberOfCUG");
    /**
     * Holds the exact wire text for the constant. It is set once in the constructor and is final,
     * so value() and fromValue() always agree with it.
     */
    private final String value;

    DiscRsnType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares v against each constant's stored text in declaration order, using case-sensitive
     * equals. For example, "Busy" returns BUSY, but "busy" or "BUSY" matches nothing. A null v
     * matches no constant, because equals(null) is false.
     */
    public static DiscRsnType fromValue(String v) {
        for (DiscRsnType c: DiscRsnType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // This is reached only when no constant matched. The exception message is v itself, so a
        // null input gives an exception with a null message.
        throw new IllegalArgumentException(v);
    }

}
