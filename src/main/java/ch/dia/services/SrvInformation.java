/*
 * Reads and updates user profile records. getInformations looks a user up by idSha.
 * getInformationsByMail returns a user only when that user is among the given doctor's patients.
 * saveInformations writes identity fields, and contact fields for doctors only, through doInTx.
 */
package ch.dia.services;

import ch.dia.dao.DaoAccesUtilisateur;
import ch.dia.dao.DaoUtilisateur;
import ch.dia.dao.TxScope;
import ch.dia.model.DiaMedecin;
import ch.dia.model.DiaUtilisateur;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SrvInformation extends AbstractService {

	private final DaoUtilisateur utilisateurOm;
	private final DaoAccesUtilisateur accesUtilisateurOm;

	public SrvInformation(DaoUtilisateur utilisateurOm, DaoAccesUtilisateur accesUtilisateurOm) {
		this.utilisateurOm = utilisateurOm;
		this.accesUtilisateurOm = accesUtilisateurOm;
	}

	public List<DiaUtilisateur> getInformations(String idSha) {
		// The result always has exactly one element, which is whatever the DAO returns;
		// Collections.singletonList also accepts null.
		return Collections.singletonList(utilisateurOm.getIdShaUtilisateur(idSha));
	}

	public List<DiaUtilisateur> getInformationsByMail(int idMedecin, String mail) {
		List<DiaUtilisateur> lstReturn = new ArrayList<DiaUtilisateur>();

		// Vérification Medecin Patient
		List<DiaUtilisateur> lstPatient = accesUtilisateurOm.listPatientsByUserId(idMedecin);
		DiaUtilisateur patient = utilisateurOm.getUtilisateurByMail(mail);

		// The result stays empty unless the user found by mail has the same id as one of the
		// doctor's patients. An unknown mail or an unlinked user gives an empty list.
		for (DiaUtilisateur p : lstPatient){
			if (p != null && patient != null && Objects.equals(patient.getId(), p.getId())) {
				lstReturn = Collections.singletonList(patient);
			}
		}

		return lstReturn;
	}

	public DiaUtilisateur saveInformations(final DiaUtilisateur pUser, final int sexe, final String nom,
			final String prenom, final String mail, final String ma, final String mc, final String mp, final String mt,
			final String mville, final String mv) {
		return doInTx(utilisateurOm, new TxScope<DiaUtilisateur>() {
			@Override
			public DiaUtilisateur run() {
				pUser.setSexe(sexe);
				pUser.setNom(nom);
				pUser.setPrenom(prenom);
				pUser.setEmail(mail);

				// Only a DiaMedecin takes the address, phone, postal code, city, country and
				// visibility values; for any other user those arguments are ignored.
				if (pUser instanceof DiaMedecin) {
					DiaMedecin pMedecin = (DiaMedecin) pUser;
					pMedecin.setAdresse(ma);
					pMedecin.setTel(mt);
					pMedecin.setCp(mc);
					pMedecin.setVille(mville);
					pMedecin.setPays(mp);
					pMedecin.setVisible(mv);
				}
				// The value returned is the result of saveEntity, not pUser itself.
				return utilisateurOm.saveEntity(pUser);
			}
		});
	}

}
