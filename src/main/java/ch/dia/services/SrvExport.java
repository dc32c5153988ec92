/*
 * Fetches one user's readings for CSV export from DaoDonnees. A null or empty start date becomes
 * one month before today, and a null or empty end date becomes today, both formatted by
 * utDate.convertToStringMySql.
 */
package ch.dia.services;

import ch.dia.dao.DaoDonnees;
import ch.dia.model.DiaDonnees;
import ch.dia.model.TypeHoraire;
import ch.dia.utils.utDate;

import java.util.List;

public class SrvExport {

	private DaoDonnees donneesOm;

	public SrvExport(DaoDonnees donneesOm) {
		this.donneesOm = donneesOm;
	}

	public List<DiaDonnees> exportCSVUserData(int idUser, int glycemieAuto, String sDebut, String sFin, TypeHoraire typeHoraire) {

		if (sDebut == null || sDebut.length() == 0) {
			sDebut = utDate.convertToStringMySql(utDate.getCurrentDateMoinsOneMonth());
		}
		if (sFin == null || sFin.length() == 0) {
			sFin = utDate.convertToStringMySql(utDate.getCurrentDate());
		}

		return donneesOm.getUserData(idUser, typeHoraire, sDebut, sFin, glycemieAuto);
	}
}
