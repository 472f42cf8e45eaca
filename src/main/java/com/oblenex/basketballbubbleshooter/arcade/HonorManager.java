/*
 * Declares two public static string constants and no other members.
 */
package com.oblenex.basketballbubbleshooter.arcade;

public class HonorManager {

    public static final String Greenhorn = "asf";
    public static final String Scout = "dfas";
}
