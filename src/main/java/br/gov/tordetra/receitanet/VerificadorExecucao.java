/*
 * Decides whether the application is running from a flag file, receitanet.tmp in the temp
 * directory, whose first line holds a timestamp in milliseconds; a timestamp at most 5 seconds old
 * counts as running.
 */
package br.gov.tordetra.receitanet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class VerificadorExecucao {

    private final String ARQUIVO_FLAG = System.getProperty("java.io.tmpdir") + File.separator + "receitanet.tmp";

    private final int INTERVALO = 5 * 1000;

    public boolean verificar() {

        BufferedReader reader = null;
        File file = null;
        boolean executando = false;
        try {
            System.out.println("Verificando arquivo '" + ARQUIVO_FLAG + "'...");
            file = new File(ARQUIVO_FLAG);
            if (!file.exists()) {
                return false;
            }
            // O arquivo guarda o instante da ultima atualizacao feita pelo Receitanet em execucao
            reader = new BufferedReader(new FileReader(file));
            // An empty file gives null here, and Long.parseLong(null) throws
            // NumberFormatException, which yields false.
            String strTimestamp = reader.readLine();
            // Example: a timestamp written 4000 ms ago gives 4000 <= 5000 and true; one written
            // 6000 ms ago gives false. A timestamp in the future makes the interval negative and
            // also counts as running.
            long intervalo = (System.currentTimeMillis() - Long.parseLong(strTimestamp));
            executando = (intervalo <= INTERVALO);

        } catch (IOException ioex) {
            return false;
        } catch (NumberFormatException nfex) {
            return false;
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                System.out.println("[ERRO]: Erro ao verificar se o Receitanet encontra-se em execução:"
                        + e.getMessage());
                return false;
            }
        }

        return executando;
    }

}
