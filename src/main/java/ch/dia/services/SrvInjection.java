/*
 * Reads, saves and deletes a user's DiaDonnees entries and mails an export of the last month. A
 * read may target another user chosen by e-mail. getIdUser resolves that user and checks the
 * patient-doctor link through DaoAccesUtilisateur. Writes go through doInTx on donneesOm.
 */
package ch.dia.services;

import ch.dia.dao.DaoAccesUtilisateur;
import ch.dia.dao.DaoDonnees;
import ch.dia.dao.DaoUtilisateur;
import ch.dia.dao.TxScope;
import ch.dia.exceptions.NoAccessForUserException;
import ch.dia.exceptions.NoEntityFoundException;
import ch.dia.model.DiaDonnees;
import ch.dia.model.DiaUtilisateur;
import ch.dia.model.TypeHoraire;
import ch.dia.utils.utDate;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SrvInjection extends AbstractService {

	DaoDonnees donneesOm;
	DaoUtilisateur utilisateurOm;
	DaoAccesUtilisateur daoAccesUtilisateur;

	private final MailServices mailServices;

	public SrvInjection(DaoDonnees donneesOm, DaoUtilisateur utilisateurOm, DaoAccesUtilisateur daoAccesUtilisateur) {
		this.donneesOm = donneesOm;
		this.utilisateurOm = utilisateurOm;
		this.daoAccesUtilisateur = daoAccesUtilisateur;
		mailServices = new MailServices();
	}

	public List<DiaDonnees> getInjection(DiaUtilisateur pUser, TypeHoraire horaire, String dtDebut, String dtFin,
			int glycemieAuto) {
		return donneesOm.getUserData(pUser.getId(), horaire, dtDebut, dtFin, glycemieAuto);
	}

	/**
	 * Starts from the caller's id. When sMail has more than one non-space character and matches a
	 * user, it returns that user's id if it is the caller or if getIfPatientMedecin(target,
	 * caller) is true; otherwise it returns 0. For example, caller 7 asking for unlinked user 12
	 * gets 0, while an unknown mail keeps 7.
	 */
	private int getIdUser(DiaUtilisateur pUser, String sMail) {
		int idUser = pUser.getId();
		if (sMail != null && sMail.trim().length() > 1) {
			DiaUtilisateur utilisateur = utilisateurOm.getUtilisateurByMail(sMail);
			if (utilisateur != null) {
				if (utilisateur.getId() == idUser
						|| daoAccesUtilisateur.getIfPatientMedecin(utilisateur.getId(), idUser)) {
					idUser = utilisateur.getId();
				} else {
					idUser = 0;
				}
			}
		}
		return idUser;
	}

	List<DiaDonnees> getLastMonthUserData(DiaUtilisateur user) {
		// Covers one month back up to today, with horaire u0 and glycemieAuto 0.
		return getInjection(user, TypeHoraire.u0, utDate.convertToStringMySql(utDate.getCurrentDateMoinsOneMonth()),
				utDate.convertToStringMySql(utDate.getCurrentDate()), 0);
	}

	List<DiaDonnees> getNextMonthUserData(DiaUtilisateur user) {
		// Covers today up to one month ahead, with the same horaire and glycemieAuto as the
		// previous method.
		return getInjection(user, TypeHoraire.u0, utDate.convertToStringMySql(utDate.getCurrentDate()),
				utDate.convertToStringMySql(utDate.getCurrentDatePlusOneMonth()), 0);
	}

	/**
	 * An id of 0 gives an empty list. Otherwise, last being true or a mobile caller gets
	 * getLastUserData; a non-empty sFin gives a bounded range; an empty sFin gives the open-ended
	 * query from sDebut. On those last two paths sFin must not be null.
	 */
	public List<DiaDonnees> listUserInjection(DiaUtilisateur pUser, boolean isVersionMobile, String sMail, Boolean last,
			int glycemieAuto, TypeHoraire sHoraire, String sDebut, String sFin) {
		int idUser = getIdUser(pUser, sMail);
		if (idUser > 0) {
			if (Boolean.TRUE.equals(last) || isVersionMobile) {
				return donneesOm.getLastUserData(idUser);
			} else if (sFin.length() > 0) {
				return donneesOm.getUserData(idUser, sHoraire, sDebut, sFin, glycemieAuto);
			} else {
				return donneesOm.getUserData(idUser, sHoraire, sDebut, glycemieAuto);
			}
		}
		return Collections.emptyList();
	}

	/**
	 * Returns null when the entry belongs to another user who is not linked to the caller by
	 * getIfPatientMedecin(owner, caller). An entry the DAO returns as null is passed back as null.
	 */
	public DiaDonnees getSingleInjection(DiaUtilisateur user, int idData) {
		DiaDonnees data = donneesOm.getData(idData);
		if (data != null && !user.equals(data.getUtilisateur())
				&& !daoAccesUtilisateur.getIfPatientMedecin(data.getUtilisateur().getId(), user.getId())) {
			return null;
		}
		return data;
	}

	/**
	 * A null sId skips the check. Otherwise, an access count of 0 from listAccessForPatient throws
	 * NoAccessForUserException.
	 */
	private void checkUserAccess(DiaUtilisateur pUser, String sId) throws NoAccessForUserException {
		if (sId != null) {
			int countAccess = daoAccesUtilisateur.listAccessForPatient(pUser.getId(), sId);
			if (countAccess == 0) {
				throw new NoAccessForUserException("User <" + pUser.getId() + "> doesn't have access to user <" + sId
						+ ">");
			}
		}
	}

	/**
	 * Each entry is given pUser as owner, and null repas, glycemieAuto and glycemieCapteur are set
	 * to 0 before saveDonnees. All entries go through one doInTx call.
	 */
	public void saveUserDonnees(final DiaUtilisateur pUser, final DiaDonnees[] pData) {
		doInTx(donneesOm, new TxScope<Boolean>() {
			@Override
			public Boolean run() {
				for (DiaDonnees data : pData) {
					data.setUtilisateur(pUser);
					if (data.getRepas() == null) {
						data.setRepas(0);
					}
					if (data.getGlycemieAuto() == null) {
						data.setGlycemieAuto(0);
					}
					if (data.getGlycemieCapteur() == null) {
						data.setGlycemieCapteur(0);
					}
					donneesOm.saveDonnees(data);
				}
				return true;
			}
		});
	}

	/**
	 * Existence and ownership are checked before doInTx. Unlike reads, only the owner may remove
	 * an entry; a patient-doctor link is not enough.
	 */
	public void removeInjection(DiaUtilisateur pUser, final int idData) throws NoAccessForUserException,
			NoEntityFoundException {
		final DiaDonnees pData = donneesOm.getData(idData);

		if (pData == null) {
			throw new NoEntityFoundException("DiaDonnees ID <" + idData + "> is not found");
		} else if (!pUser.equals(pData.getUtilisateur())) {
			throw new NoAccessForUserException("Trying to remove a data which doesn't belong to the connected user");
		}

		doInTx(donneesOm, new TxScope<Boolean>() {
			@Override
			public Boolean run() {
				donneesOm.removeEntity(pData);
				return true;
			}
		});
	}

	/**
	 * The email argument is the recipient. The attached data always belongs to user and comes from
	 * getLastMonthUserData.
	 */
	public void saveGlycemies(String email, DiaUtilisateur user, Locale locale) {
		mailServices.sendMailWithFile(user, email, locale, getLastMonthUserData(user));
	}
}
