package com.jaltatia.acs.ivew.service;

/**
 * Constants of the iView 9.0 integration.
 */
public final class IViewConstant {

    /**
     * When a user has no virtual room, the number of the user's propositional virtual room is
     * used instead. Set with the system property com.jaltatia.acs.iview.processPropositionNumber.
     */
    public static final boolean PROCESS_PROPOSITION_NUMBER =
            Boolean.getBoolean("com.jaltatia.acs.iview.processPropositionNumber");

    private IViewConstant() {
    }
}
