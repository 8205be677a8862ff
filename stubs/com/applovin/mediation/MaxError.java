package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK's load or display error. */
public class MaxError
{
    private final int m_Code;
    private final String m_Message;

    /**
     * Has no getCode or getMessage; only toString shows them.
     */
    public MaxError(int code, String message) { m_Code = code; m_Message = message; }

    @Override
    public String toString() { return "MaxError{code=" + m_Code + ", message=" + m_Message + "}"; }
}
