/*
 * Holds eight string properties with plain getters and setters: aType to dType, and A to D. It has
 * no logic of its own; each field is stored and returned unchanged.
 */
package com.norsato.features.form;

public class SensitivitySkin {
    private String aType;
    private String bType;
    private String cType;
    private String dType;

    private String A;
    private String B;
    private String C;
    private String D;



    /**
     * Every field stays null until its setter is called, so each getter returns null for a value
     * that was never set.
     */
    public SensitivitySkin() {

    }

    public String getaType() {
        return aType;
    }

    /**
     * The getter and setter names keep the field's lowercase first letter, as in getaType and
     * setaType.
     */
    public void setaType(String aType)
    {
        this.aType = aType;
    }

    public String getbType()
    {
        return bType;
    }

    public void setbType(String bType)
    {
        this.bType = bType;
    }

    public String getcType()
    {
        return cType;
    }

    public void setcType(String cType)
    {
        this.cType = cType;
    }

    public String getdType() {
        return dType;
    }


    public void setdType(String dType)
    {
        this.dType = dType;
    }

    public String getA()
    {
        return A;
    }

    public void setA(String A)
    {
        this.A = A;
    }

    public String getB()
    {
        return B;
    }

    public void setB(String B)
    {
        this.B = B;
    }

    public String getC()
    {
        return C;
    }

    public void setC(String C)
    {
        this.C = C;
    }

    public String getD()
    {
        return D;
    }

    public void setD(String D)
    {
        this.D = D;
    }
}
