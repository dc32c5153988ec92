/*
 * Gathers constants shared by the application: meal-period labels, glucose unit labels, the O/N
 * codes used for booleans, numeric min/max bounds, mobile codes 0 to 3 and two key names. Every
 * member is static, and the private constructor of this abstract class blocks both instantiation
 * and subclassing outside it.
 */
package ch.dia;

/**
 * Fichier des constantes globales
 */

public abstract class GlobalConstants
{



    private GlobalConstants()
    {} // uniquement static

    /**
     * ONE also serves as the value of DiaMedecin.visible in DaoUtilisateur.getMedecinVisible.
     */
    public static final String ZERO = "0";
    public static final String ONE = "1";
    public static final String ALL = "Tous";
    public static final String PETIT_DEJEUNER = "Petit déjeuner";
    public static final String COLLATION_10H = "Collation de 10h";
    public static final String MIDI = "Midi";
    public static final String COLLATION_16H = "Collation de 16h";
    public static final String DINER = "Dîner";
    public static final String COLLATION_SOIR = "Collation du soir";

    public static final String unite01 = "mmol/l";
    public static final String unite02 = "ml/dl";
    public static final String unite03 = "g/l";
    /**
     * Utilisé pour les codes booléen true
     */
    public static final String YES = "O";
    /**
     * Utilisé pour les codes booléen false
     */
    public static final String NO = "N";
    /**
     * The bounds come in min/max pairs, each minimum below its maximum, for example glycemie from
     * 1.1 to 33.3.
     */
    public static final int maxHDC = 300;
    public static final double minGlycemie = 1.1;
    public static final double maxGlycemie = 33.3;
    public static final double minValeurRech = 3.7;
    public static final double maxValeurRech = 7.0;
    public static final double minDoseCorr = 1.1;
    public static final double maxDoseCorr = 5.6;
    public static final double minRatioGly = 5;
    public static final double maxRatioGly = 50.0;
    /**
     * The mobile codes are the distinct consecutive ints 0 to 3.
     */
    public static final int MOBILE_PAS_ENREGISTRER = 0;
    public static final int MOBILE_UTILISATEUR = 1;
    public static final int MOBILE_GESTIONNAIRE = 2;
    public static final int MOBILE_ADMINISTRATEUR = 3;
    public static final String USER_KEY = "USER";
    public static final String USER_TOKEN = "TOKEN";    
    
    

}
