/*
 * Checks running-instance detection: VerificadorExecucaoWindows.verificar against three folders,
 * and UtilIzPack.verificarExecucao with java.io.tmpdir pointed at an empty folder, so no marker
 * file is found.
 */
package br.gov.tordetra.receitanet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.gov.tordetra.receitanet.nativo.windows.VerificadorExecucaoWindows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilIzPackTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void verificadorWindowsProcuraProcessosNoCaminho() {
        VerificadorExecucaoWindows verificador = new VerificadorExecucaoWindows();
        // The JVM running this test has its executable under java.home, so at least one process
        // matches.
        assertTrue(verificador.verificar(System.getProperty("java.home")));
        assertFalse(verificador.verificar("-nj"));
        // A new empty folder holds no process's executable.
        assertFalse(verificador.verificar(temp.getRoot().getPath()));
    }

    @Test
    public void verificarExecucaoSegueSemArquivoDeMarcacao() {
        String tmpdir = System.getProperty("java.io.tmpdir");
        System.setProperty("java.io.tmpdir", temp.getRoot().getPath());
        try {
            // A running application would end the test JVM; a headless one throws at the dialog.
            UtilIzPack.verificarExecucao("Receitanet");
        } finally {
            // Restored because system properties are JVM-wide and later tests read java.io.tmpdir.
            System.setProperty("java.io.tmpdir", tmpdir);
        }
    }
}
