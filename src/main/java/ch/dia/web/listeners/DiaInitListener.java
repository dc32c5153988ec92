/*
 * Starts the JPA and service layers when the web application starts, and ties entity managers to
 * HTTP requests. contextInitialized opens the DiaPU factory and wraps it in a dynamic
 * EntityManager proxy that forwards each call to an instance owned by the calling thread. It then
 * builds the DAOs on that proxy and the services on the DAOs, and stores each service in the
 * servlet context under its class name. requestDestroyed closes the calling thread's instance
 * after each request.
 */
package ch.dia.web.listeners;

import ch.dia.dao.DaoAccesUtilisateur;
import ch.dia.dao.DaoAliment;
import ch.dia.dao.DaoDonnees;
import ch.dia.dao.DaoFamilleAliment;
import ch.dia.dao.DaoImageAliment;
import ch.dia.dao.DaoProfil;
import ch.dia.dao.DaoRepas;
import ch.dia.dao.DaoUtilisateur;
import ch.dia.services.SrvAliments;
import ch.dia.services.SrvConnexion;
import ch.dia.services.SrvContact;
import ch.dia.services.SrvExport;
import ch.dia.services.SrvFavoris;
import ch.dia.services.SrvImport;
import ch.dia.services.SrvInformation;
import ch.dia.services.SrvInjection;
import ch.dia.services.SrvInscription;
import ch.dia.services.SrvMedecinPatient;
import ch.dia.services.SrvPassword;
import ch.dia.services.SrvProfil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

public class DiaInitListener implements ServletContextListener, ServletRequestListener {

    public static final String MAIN_PU = "DiaPU";

    private EntityManagerFactory entityManagerFactory;
    private EntityManager entityManager; // Shared by all DAOs, it hands each request thread its own entity manager
    /**
     * Filled lazily by the proxy on a thread's first EntityManager call and emptied in
     * requestDestroyed, so a pooled container thread does not carry one request's instance into
     * the next.
     */
    private final ThreadLocal<EntityManager> requestEntityManager = new ThreadLocal<>();

    @Override
    public void contextInitialized(ServletContextEvent sce) {
	try {
	    ServletContext sc = sce.getServletContext();

	    // 1) Create the entity manager
	    entityManagerFactory = Persistence.createEntityManagerFactory(MAIN_PU);
	    // The proxy must exist before registerServices, because every DAO keeps this single
	    // reference and never holds a per-thread instance itself.
	    entityManager = (EntityManager) Proxy.newProxyInstance(EntityManager.class.getClassLoader(),
		    new Class<?>[] { EntityManager.class }, (proxy, method, args) -> {
			if (requestEntityManager.get() == null) {
			    requestEntityManager.set(entityManagerFactory.createEntityManager());
			}
			try {
			    // method.invoke wraps whatever the real entity manager throws in
			    // InvocationTargetException. Rethrowing the cause lets callers see the original
			    // exception, such as a PersistenceException.
			    return method.invoke(requestEntityManager.get(), args);
			} catch (InvocationTargetException e) {
			    throw e.getCause();
			}
		    });

	    // 2) Register the services in the servlet context
	    registerServices(sc, entityManager);

	} catch (Exception e) {
	    // Any startup failure, including a missing DiaPU unit, is rethrown unchecked, so the
	    // context fails to start.
	    throw new RuntimeException("Unable to initialize Context", e);
	}
    }

    private void registerServices(ServletContext sc, EntityManager entityManager) {

	// Creation of the DAOs
	DaoUtilisateur utilisateurOm = new DaoUtilisateur(entityManager);
	DaoAliment alimentOm = new DaoAliment(entityManager);
	DaoFamilleAliment familleAlimentOm = new DaoFamilleAliment(entityManager);
	DaoImageAliment imageAlimentOm = new DaoImageAliment(entityManager);
	DaoDonnees donneesOm = new DaoDonnees(entityManager);
	DaoAccesUtilisateur accesUtilisateurOm = new DaoAccesUtilisateur(entityManager);
	DaoProfil profilOm = new DaoProfil(entityManager);
	DaoRepas repasOm = new DaoRepas(entityManager);

	// The entity manager itself is also stored in the context
	sc.setAttribute(EntityManager.class.getName(), entityManager);

	// Registration of the services
	sc.setAttribute(SrvAliments.class.getName(), new SrvAliments(familleAlimentOm, alimentOm, imageAlimentOm));
	// Each key is the fully qualified class name, which AbstractDiaServlet.getServiceBean rebuilds
	// from the class it is given, so renaming or moving a service class changes both sides
	// together.
	sc.setAttribute(SrvConnexion.class.getName(), new SrvConnexion(utilisateurOm));
	sc.setAttribute(SrvContact.class.getName(), new SrvContact());
	sc.setAttribute(SrvExport.class.getName(), new SrvExport(donneesOm));
	sc.setAttribute(SrvFavoris.class.getName(), new SrvFavoris(repasOm));
	sc.setAttribute(SrvInformation.class.getName(), new SrvInformation(utilisateurOm, accesUtilisateurOm));

	SrvInjection srvInjection = new SrvInjection(donneesOm, utilisateurOm, accesUtilisateurOm);
	sc.setAttribute(SrvInjection.class.getName(), srvInjection);

	sc.setAttribute(SrvInscription.class.getName(), new SrvInscription(utilisateurOm, accesUtilisateurOm));
	sc.setAttribute(SrvMedecinPatient.class.getName(), new SrvMedecinPatient(utilisateurOm, accesUtilisateurOm));
	sc.setAttribute(SrvPassword.class.getName(), new SrvPassword(utilisateurOm));
	sc.setAttribute(SrvProfil.class.getName(), new SrvProfil(utilisateurOm, profilOm, accesUtilisateurOm));
	sc.setAttribute(SrvImport.class.getName(), new SrvImport(donneesOm));
    }

    @Override
    public void requestInitialized(ServletRequestEvent sre) {
	// Nothing to do: the entity manager is created on first use
    }

    @Override
    public void requestDestroyed(ServletRequestEvent sre) {
	EntityManager em = requestEntityManager.get();
	if (em != null) {
	    // The slot is cleared before closing, so a later proxy call on this thread builds a fresh
	    // instance instead of reaching a closed one.
	    requestEntityManager.remove();
	    em.close();
	}
    }

    public void contextDestroyed(ServletContextEvent sce) {
	// Closing through the proxy acts on the calling thread's instance, and creates one first if
	// that thread has none. The factory is closed last.
	entityManager.close();
	entityManagerFactory.close();
    }

}
