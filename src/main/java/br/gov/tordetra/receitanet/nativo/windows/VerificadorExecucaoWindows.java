package br.gov.tordetra.receitanet.nativo.windows;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Detects a running instance by the executables of the running processes.
 */
public class VerificadorExecucaoWindows {

    /**
     * True when the executable of a running process lies under caminho, the installation folder.
     * A relative caminho, such as "-nj" when no installation is stored, matches no process.
     */
    public boolean verificar(String caminho) {
        Path pasta = Paths.get(caminho);
        return ProcessHandle.allProcesses().anyMatch(
                processo -> processo.info().command().map(comando -> Paths.get(comando).startsWith(pasta)).orElse(false));
    }
}
