/*
 * Drives Util's options through child processes and checks their exit codes and output: argument
 * validation, the marker-file check, reading, writing and clearing preferences, version comparison
 * across stored sources, and running the stored uninstaller. executar keeps the last output in
 * saida and passes windir only when a test sets it. Both values persist across calls within one
 * test.
 */
package br.gov.tordetra.receitanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs Util in a child JVM, as the installers do, with every preference root and java.io.tmpdir
 * under a temp folder.
 */
public class UtilTest {

    private static final String CHAVE = "br/gov/tordetra/receitanet";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File pasta;

    private String windir;

    private String saida;

    @Before
    public void criarRaizes() {
        pasta = temp.getRoot();
        // Pre-creates the .systemPrefs folder that the file-based store uses under the system
        // root, so the child can write system preferences here.
        new File(pasta, "sistema/.systemPrefs").mkdirs();
    }

    private int executar(String... args) throws Exception {
        List<String> comando = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", "target/classes", "-Djava.util.prefs.userRoot=" + pasta + "/usuario",
                "-Djava.util.prefs.systemRoot=" + pasta + "/sistema", "-Djava.io.tmpdir=" + pasta,
                Util.class.getName()));
        comando.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(comando).redirectError(ProcessBuilder.Redirect.INHERIT);
        // Removed so the host's own windir never reaches the child; only a folder set by the test
        // is passed on.
        pb.environment().remove("windir");
        if (windir != null) {
            pb.environment().put("windir", windir);
        }
        Process processo = pb.start();
        // Reading all output before waitFor keeps a child with much output from blocking on a full
        // pipe.
        saida = new String(processo.getInputStream().readAllBytes(), "UTF-8");
        return processo.waitFor();
    }

    @Test
    public void parametrosInvalidosMostramASintaxe() throws Exception {
        // Four malformed calls: no option, an unknown option, an unknown root, and a field name
        // with no default value.
        String[][] chamadas = { {}, { "-copiar", "userRoot", CHAVE }, { "-ler", "outroRoot", CHAVE },
                { "-ler", "userRoot", CHAVE, "Versao" } };
        for (String[] chamada : chamadas) {
            assertEquals(Arrays.toString(chamada), 1, executar(chamada));
            assertTrue(saida, saida.startsWith("Número de parametros invalidos."));
        }
    }

    @Test
    public void execucaoPeloArquivoDeMarcacao() throws Exception {
        assertEquals(0, executar("-execucao"));
        File flag = new File(pasta, "receitanet.tmp");
        Files.writeString(flag.toPath(), "" + System.currentTimeMillis());
        // A marker stamped just now makes -execucao exit with 2; one stamped ten seconds earlier
        // is treated as stale.
        assertEquals(2, executar("-execucao"));
        Files.writeString(flag.toPath(), "" + (System.currentTimeMillis() - 10000));
        assertEquals(0, executar("-execucao"));
    }

    @Test
    public void escreverLerELimparNaRaizEscolhida() throws Exception {
        assertEquals(0, executar("-escrever", "systemRoot", CHAVE, "A", "v1", "B", "v2"));
        // Values are printed joined by | in the order the fields are asked for; C was never
        // written, so its default padrao appears.
        assertEquals(0, executar("-ler", "systemRoot", CHAVE, "B", "x", "A", "x", "C", "padrao"));
        assertEquals("v2|v1|padrao", saida);
        // The key exists only in the system root, so reading the user root exits with 1.
        assertEquals(1, executar("-ler", "userRoot", CHAVE, "A", "x"));
        assertEquals(0, executar("-limpar", "systemRoot", CHAVE));
        assertEquals(0, executar("-ler", "systemRoot", CHAVE, "A", "x"));
        assertEquals("x", saida);
    }

    @Test
    public void instalacaoComparaAVersaoDeCadaOrigem() throws Exception {
        executar("-escrever", "userRoot", CHAVE, "Versao", "1.5");
        assertEquals(Util.RETORNO_INSTALACAO_MAIOR, executar("-instalacao", "userRoot", "1.4"));
        assertEquals(Util.RETORNO_INSTALACAO_IGUAL, executar("-instalacao", "userRoot", "1.5"));
        assertEquals(Util.RETORNO_INSTALACAO_MENOR, executar("-instalacao", "userRoot", "1.6"));
        executar("-escrever", "userRoot", CHAVE, "Versao", "1.10");
        // Versions compare part by part as numbers: 1.10 is above 1.9, and 1.10.1 is above 1.10
        // because of its extra part.
        assertEquals(Util.RETORNO_INSTALACAO_MAIOR, executar("-instalacao", "userRoot", "1.9"));
        assertEquals(Util.RETORNO_INSTALACAO_MENOR, executar("-instalacao", "userRoot", "1.10.1"));

        executar("-limpar", "userRoot", CHAVE);
        executar("-escrever", "userRoot", CHAVE + "/suite", "Versao", "1.5");
        assertEquals(Util.RETORNO_INSTALACAO_MENOR, executar("-instalacao", "userRoot", "1.6"));

        executar("-limpar", "userRoot", CHAVE + "/suite");
        // With neither key present, no version is found and the exit code is 0; rec-net.ini in the
        // folder given by windir then supplies Versao.
        assertEquals(0, executar("-instalacao", "userRoot", "1.6"));
        Files.writeString(new File(pasta, "rec-net.ini").toPath(), "Versao=1.5\n");
        windir = pasta.getPath();
        assertEquals(Util.RETORNO_INSTALACAO_IGUAL, executar("-instalacao", "userRoot", "1.5"));
    }

    @Test(timeout = 60000)
    public void desinstalarExecutaODesinstaladorDoCaminhoGravado() throws Exception {
        assertEquals(1, executar("-desinstalar", "userRoot"));

        File desinstalador = new File(pasta, "Desinstalador");
        // The script prints 200000 bytes before recording its arguments in Desinstalador.log; the
        // timeout turns any stall on that output into a failure.
        Files.writeString(desinstalador.toPath(), "#!/bin/sh\nyes | head -c 200000\necho \"$@\" > \"$0.log\"\n");
        desinstalador.setExecutable(true);
        executar("-escrever", "userRoot", CHAVE + "/suite", "Path", pasta.getPath());
        assertEquals(0, executar("-desinstalar", "userRoot"));
        assertEquals("/mode silent\n", Files.readString(new File(pasta, "Desinstalador.log").toPath()));
    }
}
