/*
 * Registers patients and doctors, links patients to a doctor, and regenerates passwords. A stored
 * password is SHA1 of the plain password followed by the user's email, and fillUser,
 * addPatientToUser and setNewPassword all use that same formula. New accounts store their email
 * lowercased. Notification mails are sent through MailServices from inside the doInTx blocks.
 */
package ch.dia.services;

import ch.dia.dao.DaoAccesUtilisateur;
import ch.dia.dao.DaoUtilisateur;
import ch.dia.dao.TxScope;
import ch.dia.model.DiaAccesutilisateur;
import ch.dia.model.DiaMedecin;
import ch.dia.model.DiaPatient;
import ch.dia.model.DiaUtilisateur;
import ch.dia.utils.PasswordUtils;
import ch.dia.utils.utSha1;
import ch.dia.utils.utString;

import java.util.Date;
import java.util.Locale;

public class SrvInscription extends AbstractService {

	private final DaoUtilisateur utilisateurOm;
	private final DaoAccesUtilisateur accesUtilisateurOm;
	MailServices mailServices;

	public SrvInscription(DaoUtilisateur utilisateurOm, DaoAccesUtilisateur accesUtilisateurOm) {
		this.utilisateurOm = utilisateurOm;
		this.accesUtilisateurOm = accesUtilisateurOm;
		this.mailServices = new MailServices();

	}

	public DiaUtilisateur getUtilisateurByMail(String mail) {
		return utilisateurOm.findUserByEmail(mail);
	}

	/**
	 * Acts only when pUser is a DiaMedecin; otherwise it returns null. For an existing user it
	 * only adds the missing access link and ignores the password. For a new user it saves once to
	 * get an id, sets idSha to SHA1(id + email), saves again, and then links the user to the
	 * doctor.
	 */
	private DiaUtilisateur addPatient(DiaUtilisateur pUser, String password, Integer sexe, String nom, String prenom,
			String email) {
		DiaMedecin medecin;
		DiaUtilisateur pNewUser = null;

		if (pUser instanceof DiaMedecin) {
			medecin = (DiaMedecin) pUser;
			pNewUser = utilisateurOm.findUserByEmail(email);
			if (pNewUser != null && pNewUser.getId() > 0) {
				// L'utilisateur existe déjà, vérifie le lien avec le médecin
				if (!accesUtilisateurOm.getIfPatientMedecin(pNewUser.getId(), medecin.getId())) {
					DiaAccesutilisateur pAccUser = new DiaAccesutilisateur(medecin.getId(), pNewUser.getId());
					accesUtilisateurOm.saveEntity(pAccUser);
				}
			} else {
				// On créé le nouvel utilisateur

				pNewUser = new DiaPatient(sexe, nom, prenom, email, password);
				utilisateurOm.saveEntity(pNewUser);
				if (pNewUser.getId() > 0) {
					String sha1 = pNewUser.getId().toString() + pNewUser.getEmail();
					pNewUser.setIdSha(utSha1.SHA1(sha1));
					utilisateurOm.saveEntity(pNewUser);
					accesUtilisateurOm.saveEntity(new DiaAccesutilisateur(medecin.getId(), pNewUser.getId()));
				}
			}
		}
		return pNewUser;
	}

	public void addPatientToUser(DiaUtilisateur pUser, DiaUtilisateur patient, Locale locale) {
		doInTx(accesUtilisateurOm, new TxScope<Boolean>() {
			@Override
			public Boolean run() {
				boolean bNewUser = true;
				// bNewUser must be worked out before addPatient runs, because afterwards the
				// patient always exists.
				DiaUtilisateur pNewUser = getUtilisateurByMail(patient.getEmail());

				if (pNewUser != null && pNewUser.getId() > 0) {
					bNewUser = false;
				}

				// The plain password goes only into the mail, while its hash is passed to
				// addPatient. For an existing patient addPatient ignores it, so the stored
				// password does not change.
				String password = PasswordUtils.generatePassword();
				String passwordBdd = utSha1.SHA1(password + patient.getEmail());
				pNewUser = addPatient(pUser, passwordBdd, patient.getSexe(), patient.getNom(),
						patient.getPrenom(), patient.getEmail());
				mailServices.sendIncriptionEmailWithCopyTo(pUser, locale, bNewUser, password, pNewUser);

				return true;
			}
		});
	}

	/**
	 * The email is lowercased before fillUser hashes the password with it. The mail is sent before
	 * saveEntity, and saveEntity's result is returned.
	 */
	public DiaUtilisateur createNewPatient(final int sexe, final String nom, final String prenom,
			final String mail, final String password, final Locale locale) {
		return doInTx(utilisateurOm, new TxScope<DiaUtilisateur>() {
			@Override
			public DiaUtilisateur run() {
				final DiaPatient user = fillUser(new DiaPatient(mail.toLowerCase()), sexe, nom, prenom, password);
				mailServices.sendIncriptionEmail(user, locale);
				return utilisateurOm.saveEntity(user);
			}
		});
	}

	public DiaUtilisateur createNewMedecin(int sexe, String nom, String prenom, String mail, String password,
			String adresse, String mc, String mp, String mt, String mville, String mv, Locale locale) {
		return doInTx(utilisateurOm, new TxScope<DiaUtilisateur>() {
			@Override
			public DiaUtilisateur run() {
				// Same flow as createNewPatient, with fillMedecin adding the contact fields after
				// fillUser.
				DiaMedecin medecin = new DiaMedecin(mail.toLowerCase());
				fillUser(medecin, sexe, nom, prenom, password);
				fillMedecin(medecin, adresse, mc, mp, mt, mville, mv);
				mailServices.sendIncriptionEmail(medecin, locale);
				return utilisateurOm.saveEntity(medecin);
			}
		});
	}

	/**
	 * The password hash reads user.getEmail(), so the email must already be set, as both
	 * constructors do. Null names are passed through stringNotNull, actif is set to 1 and the
	 * creation date is set to now.
	 */
	private <T extends DiaUtilisateur> T fillUser(T user, int sexe, String nom, String prenom, String password) {
		user.setSexe(sexe);
		user.setNom(utString.stringNotNull(nom));
		user.setPrenom(utString.stringNotNull(prenom));
		user.setMotpasse(utSha1.SHA1(password + user.getEmail()));
		user.setDtCreation(new Date());
		user.setActif(1);
		return user;
	}

	/**
	 * Callers pass address, postal code, country, phone, city and visibility in that order, the
	 * same mapping SrvInformation uses.
	 */
	private DiaMedecin fillMedecin(DiaMedecin medecin, String ma, String mc, String pays, String tel, String ville,
			String shouldBeVisible) {
		medecin.setAdresse(utString.stringNotNull(ma));
		medecin.setCp(utString.stringNotNull(mc));
		medecin.setPays(utString.stringNotNull(pays));
		medecin.setTel(utString.stringNotNull(tel));
		medecin.setVille(utString.stringNotNull(ville));
		medecin.setVisible(utString.stringNotNull(shouldBeVisible));
		return medecin;
	}

	/**
	 * The lookup uses the lowercased mail. An unknown mail returns null, and nothing is saved or
	 * mailed. The new hash uses the stored email.
	 */
	public DiaUtilisateur setNewPassword(final String mail, final Locale locale) {
		return doInTx(utilisateurOm, new TxScope<DiaUtilisateur>() {
			@Override
			public DiaUtilisateur run() {
				String password = PasswordUtils.generatePassword();
				DiaUtilisateur user = utilisateurOm.findUserByEmail(mail.toLowerCase());
				if (user != null) {
					user.setMotpasse(utSha1.SHA1(password + user.getEmail()));
					utilisateurOm.saveEntity(user);
					mailServices.sendPasswordRegenerated(user, password, locale);
				}
				return user;
			}
		});
	}

	/**
	 * Discards the user returned by setNewPassword.
	 */
	public void generateNewPassord(String mail, Locale locale) {
		setNewPassword(mail, locale);
	}

}
