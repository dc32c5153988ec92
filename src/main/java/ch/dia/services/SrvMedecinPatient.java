/*
 * Manages links between patients and doctors, stored as DiaAccesutilisateur rows that pair a
 * patient id with a user id, and lists either side of those links. Creation and removal go through
 * doInTx on accesUtilisateurOm.
 */
package ch.dia.services;

import ch.dia.dao.DaoAccesUtilisateur;
import ch.dia.dao.DaoUtilisateur;
import ch.dia.dao.TxScope;
import ch.dia.model.DiaAccesutilisateur;
import ch.dia.model.DiaAdministrateur;
import ch.dia.model.DiaMedecin;
import ch.dia.model.DiaUtilisateur;
import ch.dia.utils.utString;

import java.util.ArrayList;
import java.util.List;

public class SrvMedecinPatient extends AbstractService {

	private final DaoUtilisateur utilisateurOm;
	private final DaoAccesUtilisateur accesUtilisateurOm;

	public SrvMedecinPatient(DaoUtilisateur utilisateurOm, DaoAccesUtilisateur accesUtilisateurOm) {
		this.utilisateurOm = utilisateurOm;
		this.accesUtilisateurOm = accesUtilisateurOm;
	}

	/**
	 * With choix true, only a non-doctor caller gets a result: all visible doctors, or the
	 * caller's own doctors. With choix false, a doctor gets their patients and an administrator
	 * gets every patient. Any other combination returns the empty list; for example, a doctor with
	 * choix true gets nothing.
	 */
	public List<DiaUtilisateur> listMedecinsPatient(DiaUtilisateur pUser, boolean choix, boolean all) {
		List<DiaUtilisateur> lst = new ArrayList<DiaUtilisateur>();

		if (choix) { // Les medecins
			if (all) { // Tous les medecins visibles
				if (!(pUser instanceof DiaMedecin)) {
					lst = utilisateurOm.getMedecinVisible();
				}
			} else if (!(pUser instanceof DiaMedecin)) { // Tous les medecins du patient
				lst = accesUtilisateurOm.listMedecinsByPatientId(pUser.getId());
			}
		} else {
			if (pUser instanceof DiaMedecin) { // Les patients pour un medecin donné
				lst = accesUtilisateurOm.listPatientsByUserId(pUser.getId());
			} else if (pUser instanceof DiaAdministrateur) { // Tous les patients pour un administrateur
				lst = utilisateurOm.getPatient();
			}
		}

		return lst;
	}

	/**
	 * lstChoix is a comma-separated list of doctor emails. Each one is looked up, and a link is
	 * saved only when getListPatientMedecin finds none for the pair, so repeats do not create
	 * duplicates. For example, "a,b,a" gives at most two new rows.
	 */
	public void setMedecinPatient(DiaUtilisateur pUser, String lstChoix) {
		List<String> lstMedecin = new ArrayList<String>();
		String[] medecins = lstChoix.split(",");

		for (String medecin : medecins) {
			lstMedecin.add(utString.stringNotNull(medecin));
		}

		final int idPatient = pUser.getId();

		doInTx(accesUtilisateurOm, new TxScope<Boolean>() {
			@Override
			public Boolean run() {
				DiaAccesutilisateur pDiaAccesutilisateur;
				DiaUtilisateur pMedecin;
				for (String mailMedecin : lstMedecin) {
					pMedecin = utilisateurOm.getUtilisateurByMail(mailMedecin);
					pDiaAccesutilisateur = new DiaAccesutilisateur();
					pDiaAccesutilisateur.setIdPatient(idPatient);
					pDiaAccesutilisateur.setIdUti(pMedecin.getId());
					if (accesUtilisateurOm.getListPatientMedecin(idPatient, pMedecin.getId()).isEmpty()) {
						accesUtilisateurOm.saveEntity(pDiaAccesutilisateur);
					}
				}

				return true;
			}
		});
	}

	/**
	 * A patient caller names the doctor by mail, and a doctor caller names the patient by mail.
	 * When the caller's role does not match bPatient, both ids stay 0 and removeAcces is still
	 * called with 0 and 0.
	 */
	public void removeMedecinPatient(DiaUtilisateur pUser, boolean bPatient, String patient, String medecin) {
		int idPatient = 0;
		int idMedecin = 0;

		if (bPatient) { // L'utilisateur est un patient
			if (!(pUser instanceof DiaMedecin)) { // Donc le medecin est acutellement traité
				idMedecin = utilisateurOm.getUtilisateurByMail(medecin).getId();
				idPatient = pUser.getId();
			}
		} else { // L'utilisateur est un medecin
			if (pUser instanceof DiaMedecin) { // Donc le patient est acutellement traité
				idPatient = utilisateurOm.getUtilisateurByMail(patient).getId();
				idMedecin = pUser.getId();
			}
		}

		// Finalement suppression de l'accés
		removeAcces(idPatient, idMedecin);
	}

	/**
	 * Deletes every row getListPatientMedecin returns for the pair, inside one doInTx call.
	 */
	private Boolean removeAcces(final int idPatient, final int idMedecin) {
		return doInTx(accesUtilisateurOm, new TxScope<Boolean>() {
			@Override
			public Boolean run() {
				accesUtilisateurOm.removeList(accesUtilisateurOm.getListPatientMedecin(idPatient, idMedecin));
				return true;
			}
		});
	}

}
