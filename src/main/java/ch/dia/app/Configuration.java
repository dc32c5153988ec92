/*
 * Reads two settings from the given ini file at construction, valeur as a double and injection as
 * a float, through utIniFile.readIniString and the utString converters, and exposes them through
 * getters.
 */
package ch.dia.app;

import ch.dia.utils.utIniFile;
import ch.dia.utils.utString;

public class Configuration {
	
	private float _hdc;
	private float _injection;
	private double _valeur;

	public Configuration(String iniFile)
	{
		this._hdc = 0;
		this._injection = 0;
		this._valeur = 0;
	
		this._valeur = utString.stringNotNullToDouble( utIniFile.readIniString(iniFile, "valeur"));
		this._injection = utString.stringNotNullToFloat(utIniFile.readIniString(iniFile, "injection"));
	}
	/**
	 * @return the _injection
	 */
	public float get_injection() {
		return _injection;
	}
	/**
	 * @return the _valeur
	 */
	public double get_valeur() {
		return _valeur;
	}
	
	

	
}
